package vn.telvazo.gamesdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.accounts.AccountStore
import app.accounts.SavedAccount
import app.events.AppEvent
import app.events.EventBusManager
import app.login.BaseResponse
import app.login.model.LoginData
import app.login.model.LoginResponse
import app.login.model.LoginViewType
import app.network.AuthNetworkHelper
import app.network.PreferenceHelper
import app.prefs.GoPlayConfig
import app.resources.Strings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import vn.telvazo.gamesdk.GoPlayLoginActivity
import vn.telvazo.gamesdk.common.GoPlayAction

/**
 * The GoPlay sign-in SDK. init keeps the game's client id and secret, fetches the remote config and,
 * unless auto-login is switched off before the main thread's next turn, signs the saved account in
 * again. manualLogin opens the login screens. Every outcome is posted on EventBusManager as a
 * GoPlayAction, the session under USER_KEY and an error text under ERROR_KEY.
 */
class GoPlaySDK private constructor() {
    var loginViewType: LoginViewType = LoginViewType.GO_ID
    var isSandBoxEnv: Boolean = false
        private set
    var clientId: String = ""
        private set
    var clientSecret: String = ""
        private set
    var config: GoPlayConfig? = null
        private set
    private var hideSocialLogin = false
    private var autoLogin = true
    private var activityRef: WeakReference<Activity>? = null
    private var appContext: Context? = null

    fun init(activity: Activity, sandbox: Boolean, clientId: String, clientSecret: String): GoPlaySDK {
        activityRef = WeakReference(activity)
        appContext = activity.applicationContext
        isSandBoxEnv = sandbox
        this.clientId = clientId
        this.clientSecret = clientSecret
        // The saved accounts live in encrypted preferences, which need the device's key store.
        runCatching { AccountStore.initialize(activity.applicationContext) }
            .onFailure { Log.w(TAG, "saved accounts unavailable: $it") }
        val network = network(activity)
        network.getConfig({ reply ->
            val type = object : TypeToken<BaseResponse<GoPlayConfig>>() {}.type
            config = runCatching { Gson().fromJson<BaseResponse<GoPlayConfig>>(reply.toString(), type).result }.getOrNull()
        }, { Log.w(TAG, "getconfig failed: $it") })
        Handler(Looper.getMainLooper()).post { if (autoLogin) autoLogin() }
        return this
    }

    fun setHideSocialLogin(hide: Boolean) {
        hideSocialLogin = hide
    }

    fun setAutoLogin(auto: Boolean) {
        autoLogin = auto
    }

    /** Opens the login screens over the activity given to init. */
    fun manualLogin() {
        val activity = activityRef?.get()
        if (activity == null) {
            postError("GoPlaySDK is not initialized")
            return
        }
        activity.startActivity(
            Intent(activity, GoPlayLoginActivity::class.java)
                .putExtra("com.goplay.gamesdk.login.hide.social", hideSocialLogin)
                .putExtra("com.goplay.gamesdk.login.methods", loginViewType.value)
        )
    }

    /** Ends the session on the service; showMessage also tells the user once it has ended. */
    fun logout(showMessage: Boolean) {
        val context = appContext ?: return postAction(GoPlayAction.LOGOUT_ERROR_ACTION, "GoPlaySDK is not initialized")
        network(context).logout({ reply ->
            val type = object : TypeToken<BaseResponse<Any?>>() {}.type
            val response = runCatching { Gson().fromJson<BaseResponse<Any?>>(reply.toString(), type) }.getOrNull()
            if (response?.isSuccess() == true) {
                PreferenceHelper.getInstance(context).clearLogin()
                if (showMessage) Toast.makeText(context, context.getString(Strings.logout_success), Toast.LENGTH_SHORT).show()
                postAction(GoPlayAction.LOGOUT_SUCCESS_ACTION, null)
            } else {
                postAction(GoPlayAction.LOGOUT_ERROR_ACTION, response?.message())
            }
        }, { postAction(GoPlayAction.LOGOUT_ERROR_ACTION, it.message ?: it.toString()) })
    }

    /**
     * A login (or an account update, by action) has succeeded: keeps the session, remembers the
     * account when the user asked to, and posts the session.
     */
    fun onLogin(context: Context, data: LoginData?, password: String?, action: String = GoPlayAction.LOGIN_SUCCESS_ACTION) {
        val session = data?.toSession()
        if (session == null) {
            postError("GoPlaySession Empty")
            return
        }
        val prefs = PreferenceHelper.getInstance(context)
        prefs.saveLogin(data)
        if (prefs.isSaveAccount()) AccountStore.addAccount(SavedAccount(data.goId, data.userName ?: "", password))
        EventBusManager.post(AppEvent.ActionEvent(action, Bundle().apply { putParcelable(USER_KEY, session) }))
    }

    /** Signs the saved account in again with its refresh token; without one nothing happens. */
    private fun autoLogin() {
        val context = appContext ?: return
        val prefs = PreferenceHelper.getInstance(context)
        val refreshToken = prefs.refreshToken ?: return
        network(context).checkDevice(refreshToken, { reply ->
            val response = runCatching { Gson().fromJson(reply.toString(), LoginResponse::class.java) }.getOrNull()
            if (response?.isSuccess() == true) onLogin(context, response.result, null) else prefs.clearLogin()
        }, { Log.w(TAG, "auto login failed: $it") })
    }

    private fun network(context: Context): AuthNetworkHelper =
        AuthNetworkHelper.getInstance(context).also { it.configure(isSandBoxEnv, clientId, clientSecret) }

    private fun postError(message: String) = postAction(GoPlayAction.LOGIN_ERROR_ACTION, message)

    private fun postAction(action: String, error: String?) {
        EventBusManager.post(AppEvent.ActionEvent(action, Bundle().apply { if (error != null) putString(ERROR_KEY, error) }))
    }

    companion object {
        const val USER_KEY = "com.goplay.gamesdk.user"
        const val ERROR_KEY = "com.goplay.gamesdk.error"
        private const val TAG = "GoPlaySDK"
        private val sdk: GoPlaySDK by lazy { GoPlaySDK() }

        @JvmStatic
        fun getInstance(): GoPlaySDK = sdk

        @JvmStatic
        fun b(): GoPlaySDK = sdk
    }
}
