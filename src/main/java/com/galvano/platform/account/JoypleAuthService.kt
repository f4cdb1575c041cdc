/*
 * Routes the SDK's account operations through one shared service object: login, linking, merging,
 * logout, withdrawal, profile, policy dialogs and several server lookups. Most public methods pass
 * an action and an error handler to JoypleUtils.runApi or runApiWithErrData, or an intent provider
 * and result handlers to JoypleUtils.runActivity, and report back to the caller's callback as a
 * JoypleResult. Identity-provider clients are created on demand, initialised once and cached per
 * AuthType, so later logout, withdraw, unlink or merge calls reuse the client that did the earlier
 * work. Session facts come from JoypleSession and stored tokens from
 * JoypleSharedPreferenceManager. The service itself keeps the current and pending-verification
 * auth types, the verified user key and a once-per-login flag for the Korean ad-consent notice.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import com.galvano.platform.account.china.JoypleChinaImpl
import com.galvano.platform.account.china.JoypleChineseRealNameInfo
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.account.idp.AuthClientGuest
import com.galvano.platform.account.idp.AuthClientJoin
import com.galvano.platform.account.idp.AuthClientJoyple
import com.galvano.platform.account.idp.AuthClientRefreshToken
import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.account.model.JoypleAdInformaionPolicy
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.JoypleUser
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.internal.net.http.HttpRequest
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.permission.JoyplePermissionInfo
import com.galvano.platform.common.permission.PermissionStatus
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.CryptoUtil
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import com.galvano.platform.common.utils.ObjectUtils
import com.galvano.platform.common.webview.JoypleWebViewManager
import com.galvano.platform.message.JoypleMessageService
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class JoypleAuthService {
    /**
     * Cache of initialised clients keyed by AuthType, filled only by getOrCreateAuthClient after
     * init succeeds and read by getAuthClient; entries are never removed here, so a client stays
     * for the life of the singleton.
     */
    private val _authClientMap: MutableMap<AuthType, AuthClient> = LinkedHashMap<AuthType, AuthClient>()
    /**
     * Every Chinese real-name method below only forwards its arguments to this object.
     */
    private val _chinaImpl = JoypleChinaImpl()

    /**
     * Set once the Korean ad-consent notice has been dismissed, so it appears once per login;
     * logout clears it, withdraw does not.
     */
    private var _isShowKRAdPushUI = false

    /**
     * The auth type whose client logout and withdraw act on; here it is set by a successful
     * linkService or requestMergeAccount and cleared by logout and withdraw, and being internal it
     * can also be written elsewhere in the module.
     */
    internal var _currentAuthType: AuthType? = null
    /**
     * Recorded when linking fails with -122 or -121, and required by requestVerifyAccount and
     * requestMergeAccount, which must run in that order.
     */
    private var _verifyAccoutAuthType: AuthType? = null

    /**
     * User key returned by requestVerifyAccount and consumed, then reset to empty, by
     * requestMergeAccount.
     */
    private var _verifiedUserkey: String = ""

    companion object {
        private const val TAG = "JoypleAuthService"

        const val JOYPLE_MAIN_UI_TYPE = "joyple_main_ui_type"

        /**
         * Fully qualified class names of the optional IdP modules, instantiated by reflection in
         * createAuthClientWithClassName so that a missing module only fails when its type is asked
         * for.
         */
        private const val GOOGLE_PLAY_AUTH_PATH = "com.galvano.platform.idp.google.play.AuthClientGooglePlay"
        private const val VTC_AUTH_PATH = "com.galvano.platform.idp.vtc.AuthClientVTC"
        private const val LINE_AUTH_PATH = "com.galvano.platform.idp.line.AuthClientLine"
        private const val X_AUTH_PATH = "com.galvano.platform.idp.x.AuthClientX"
        private const val DISCORD_AUTH_PATH = "com.galvano.platform.idp.discord.AuthClientDiscord"
        private const val GOOGLE_AUTH_PATH = "com.galvano.platform.idp.google.AuthClientGoogle"
        private const val APPLE_AUTH_PATH = "com.galvano.platform.idp.apple.AuthClientApple"
        private const val FACEBOOK_AUTH_PATH = "com.galvano.platform.idp.facebook.AuthClientFacebook"

        /**
         * single instance로 사용해야 이미 로그인된 authClient를 AuthClientMap에 계속 저장하여 사용 가능
         */
        @JvmStatic
        val instance: JoypleAuthService by lazy { JoypleAuthService() }

        /** The name JoypleActivityHelper calls it by. */
        @JvmStatic
        fun GetInstance(): JoypleAuthService = instance

        /** The account screens, started by name like the IdP clients (they build apart from this service). */
        internal const val JOYPLE_MAIN_UI_PATH = "com.galvano.platform.account.ui.JoypleMainActivity"
        /**
         * showPolicyToast compares the running activity's class name with this one and shows no
         * toasts on that screen.
         */
        internal const val COMPOSE_MAIN_UI_PATH = "com.galvano.platform.account.ui.compose.ComposeMainActivity"
        internal const val CUSTOMER_SERVICE_UI_PATH = "com.galvano.platform.account.ui.JoypleCustomerServiceActivity"
    }

    /**
     * Results of the account screens come back through JoypleProxyActivity, so there is nothing
     * left for the game activity's result to do here.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Reads the login type from the live session, so it can differ from _currentAuthType, which
     * tracks the client last used for linking or merging.
     */
    val currentAuthType: AuthType?
        get() {
            if (JoypleSession.instance.isOpened()) {
                return JoypleSession.instance.getLoginType()
            }
            return null
        }

    /**
     * Empty string, not null, whenever the session is closed, so callers can test for emptiness
     * alone.
     */
    val accessToken: String
        get() {
            if (isLoggedIn) {
                return JoypleSession.instance.getAccessToken()
            }
            return ""
        }

    val refreshToken: String
        get() {
            if (isLoggedIn) {
                return JoypleSession.instance.getRefreshToken()
            }
            return ""
        }

    val isLoggedIn: Boolean
        get() {
            return JoypleSession.instance.isOpened()
        }

    /**
     * True only when both the access token and the refresh token are stored and non-empty; a
     * single stored token counts as no token.
     */
    fun hasAccessToken(activity: Activity): Boolean {
        return !ObjectUtils.isEmpty(JoypleSharedPreferenceManager.getAccessToken(activity)) &&
            !ObjectUtils.isEmpty(JoypleSharedPreferenceManager.getRefreshToken(activity))
    }

    fun isAlreadyLogin(activity: Activity): Boolean {
        return JoypleSharedPreferenceManager.getAlreadyLoginStatus(activity)
    }

    /**
     * Side effect: with no stored token pair the stored guest flag is reset to false before
     * returning, so a stale guest flag can't survive lost tokens.
     */
    fun isGuestUser(activity: Activity): Boolean {
        if (!hasAccessToken(activity)) {
            JoypleSharedPreferenceManager.setIsGuest(activity, false)
            return false
        }
        return JoypleSharedPreferenceManager.getIsGuest(activity)
    }

    fun setCustomerServiceInfo(gameNickName: String?, gameServerName: String?, userFieldsJson: String?) {
        JoypleGameInfoManager.GetInstance().setCustomerValue(gameNickName, gameServerName, userFieldsJson)
    }

    /*
     * 계정 연동 API
     */
    fun linkServiceWithAuthType(activity: Activity, authType: AuthType, callback: (JoypleResult<Void>) -> Unit) {
        linkService(activity, authType, null, callback)
    }

    fun linkServiceWithAuthType(
        activity: Activity,
        authType: AuthType,
        accessToken: String?,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        // The SNS token travels to the client through a Bundle under the key "sns_access_token"; a
        // null token is stored as a null entry rather than left out.
        val extraData = Bundle()
        extraData.putString("sns_access_token", accessToken)
        linkService(activity, authType, extraData, callback)
    }

    fun linkServiceWithEmail(activity: Activity, email: String?, password: String?, callback: (JoypleResult<Void>) -> Unit) {
        // Email and password reach the Joyple client under the keys "email" and "pw", the same
        // keys loginWithEmail and loginWithJoin use.
        val extraData = Bundle()
        extraData.putString("email", email)
        extraData.putString("pw", password)
        linkService(activity, AuthType.EMAIL, extraData, callback)
    }

    fun linkServiceWithGuestByUI(activity: Activity, callback: (JoypleResult<JProfileUIState>) -> Unit) {
        // Guest status is taken from stored tokens and preferences, not from the live session.
        if (!isGuestUser(activity)) {
            JoypleLogger.e("${TAG}linkServiceByUI API can be called only Guest")
            JoypleResult.onError(callback, -400, "Not found API resource path.")
            return
        }
        // Opens the guest-linking screen; the result handler delivers a JProfileUIState and the
        // error handler reports a failure to start the screen.
        JoypleUtils.runActivity(
            activity,
            LinkGuestIntentProvider(activity),
            LinkGuestResultHandler(callback),
            LinkGuestErrorHandler(callback)
        )
    }

    /*
     * 로그인 API
     */
    fun login(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // AUTO_LOGIN maps to the refresh-token client in createAuthClient, so this login reuses
        // stored tokens instead of asking for credentials.
        login(activity, AuthType.AUTO_LOGIN, null, callback)
    }

    fun loginWithType(activity: Activity, authType: AuthType, callback: (JoypleResult<Void>) -> Unit) {
        JoypleLogger.d("$TAG loginWithType { $authType }")
        login(activity, authType, null, callback)
    }

    fun loginWithType(activity: Activity, authType: AuthType, accessToken: String?, callback: (JoypleResult<Void>) -> Unit) {
        val extraData = Bundle()
        extraData.putString("sns_access_token", accessToken)
        login(activity, authType, extraData, callback)
    }

    fun loginWithEmail(activity: Activity, email: String?, password: String?, callback: (JoypleResult<Void>) -> Unit) {
        val extraData = Bundle()
        extraData.putString("email", email)
        extraData.putString("pw", password)
        JoypleLogger.d("$TAG loginWithEmail")
        login(activity, AuthType.EMAIL, extraData, callback)
    }

    fun loginWithJoin(activity: Activity, email: String?, password: String?, callback: (JoypleResult<Void>) -> Unit) {
        val extraData = Bundle()
        extraData.putString("email", email)
        extraData.putString("pw", password)
        JoypleLogger.d("$TAG loginWithJoin")
        login(activity, AuthType.JOIN, extraData, callback)
    }

    fun loginByQuick(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // The quick-login result is wrapped so that a success first passes through the Korean
        // ad-consent notice before the caller hears of it, while a failure reaches the caller at
        // once.
        loginByQuickInternal(activity, LoginByQuickCallback({ result ->
            if (result.isSuccess) {
                showKRAgreeAdPushUI(activity, callback)
            } else {
                callback(result)
            }
        }, activity, this))
    }

    fun loginByUI(activity: Activity, joypleUiType: JoypleUIType, callback: (JoypleResult<Void>) -> Unit) {
        // An AUTO_LOGIN request with a stored token pair skips the UI and logs in silently; with
        // tokens missing the AUTO_LOGIN screen is shown instead.
        if (joypleUiType === JoypleUIType.AUTO_LOGIN && hasAccessToken(activity)) {
            login(activity, AuthType.AUTO_LOGIN, null, callback)
            return
        }
        // The result listener's onActivityResult is passed as a bound function reference rather
        // than the listener object itself.
        JoypleUtils.runActivity(
            activity,
            LoginByUiIntentProvider(activity, joypleUiType),
            LoginByUiResultListener(callback)::onActivityResult,
            LoginByUiErrorCallback(callback)
        )
    }

    internal fun loginWithToken(
        activity: Activity,
        authType: AuthType,
        accessToken: String?,
        refreshToken: String?,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        // Uses the error-data variant so extra JSON from the server reaches the caller's callback
        // unchanged.
        JoypleUtils.runApiWithErrData(
            activity,
            LoginWithTokenAction(accessToken, refreshToken, this, activity, authType, callback),
            { errCode, errMsg, errData ->
                JoypleResult.onError(callback, errCode, errMsg, errData)
            }
        )
    }

    fun requestLoginStateByPGS(activity: Activity, callback: (JoypleResult<Boolean>) -> Unit) {
        JoypleLogger.d("$TAG requestLoginStateByPGS 2")
        // The Google Play sign-in state comes back as a Boolean; loginByQuickInternal treats a
        // successful result whose content isn't false as signed in.
        JoypleUtils.runApi(
            activity,
            RequestLoginStateByPgsTask(activity, callback),
            RequestLoginStateByPgsErrorHandler(callback)
        )
    }

    fun resetGuest(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                // The guard order decides the error: a closed session gives -540 before the guest
                // check can give -500.
                if (!isLoggedIn) {
                    throw JoypleException(-540, "CLIENT_AUTO_LOGIN_FAIL")
                }
                if (!isGuestUser(activity)) {
                    throw JoypleException(-500, "CLIENT_NOT_GUEST_USER")
                }
                // Local data and the session are cleared only after the server reset succeeds;
                // throwException is assumed to raise on a failed result, so a server failure
                // leaves local state untouched.
                JoypleUtils.throwException(JoypleAccountAPINew.requesResetGuest())
                JoypleData.getInstance().clear()
                JoypleSession.instance.expires()
                JoypleResult.onSuccess(callback)
            },
            ResetGuestErrorHandler(callback)
        )
    }

    /*
     * 로그인 관련 API
     */
    fun requestExistRealName(countryCode: String, callback: (JoypleResult<JSONObject>) -> Unit) {
        // Runs without an activity, unlike most calls here, since the lookup needs only the
        // country code.
        JoypleUtils.runApi(
            null,
            RequestExistRealNameAction(countryCode, callback),
            RequestExistRealNameErrorHandler(callback)
        )
    }

    fun checkExistGuest(activity: Activity, callback: (JoypleResult<Boolean>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            CheckExistGuestSuccessAction(callback),
            CheckExistGuestErrorHandler(callback)
        )
    }

    fun checkExistUserWithJdid(activity: Activity, callback: (JoypleResult<ExistUser>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            CheckExistUserWithJdidSuccessAction(callback),
            CheckExistUserWithJdidErrorHandler(callback)
        )
    }

    /**
     * Shared path for every login variant: the auth type chooses the client, and extraData, when
     * not null, carries credentials or an SNS token.
     */
    internal fun login(activity: Activity, authType: AuthType, extraData: Bundle?, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApiWithErrData(
            activity,
            LoginAction(authType, this, activity, extraData, callback),
            { errCode, errMsg, errData ->
                when (errCode) {
                    -562 -> {
                        // For -562 the reporter receives the original code, message and data along
                        // with the activity, and a failure inside it goes to
                        // LoginLogoutErrorHandler.
                        JoypleUtils.runApi(
                            activity,
                            LoginLogoutErrorReporter(this, authType, activity, callback, errCode, errMsg, errData),
                            LoginLogoutErrorHandler(callback)
                        )
                    }
                    -561 -> {
                        // For -561 the logout-and-relaunch step runs with no activity passed to
                        // runApi.
                        JoypleUtils.runApi(
                            null,
                            LoginLogoutAndRelaunch(this, authType, activity, callback),
                            LoginLogoutErrorHandler(callback)
                        )
                    }
                    -222, -221, -127 -> {
                        // The auth type is stored before the branch so the withdrawn-account flow
                        // can later retry login with the same type.
                        JoypleGameInfoManager.GetInstance().setRevokeWithdrawalAuthType(authType)
                        if (!JoypleGameInfoManager.GetInstance().isEnableRevokeWithdrawalUI()) {
                            JoypleResult.onError(callback, errCode, errMsg, errData)
                        } else {
                            showRevokeWithdrawalFlow(activity, errCode, errMsg, errData, authType, callback)
                        }
                    }
                    -152 -> {
                        // -152 turns into an existing-user check by device id, and
                        // LoginExistUserHandler decides what reaches the callback.
                        checkExistUserWithJdid(activity, LoginExistUserHandler(this, activity, callback))
                    }
                    else -> JoypleResult.onError(callback, errCode, errMsg, errData)
                }
            }
        )
    }

    /**
     * Quick login tries three things in order: silent login with a stored token pair, the login UI
     * for a device that has logged in before, then Google Play sign-in state.
     */
    private fun loginByQuickInternal(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        if (hasAccessToken(activity)) {
            JoypleLogger.d("$TAG loginByQuick(AUTO_LOGIN)")
            login(activity, AuthType.AUTO_LOGIN, null, callback)
            return
        }
        if (isAlreadyLogin(activity)) {
            JoypleLogger.d("$TAG loginByQuick(isAlreadyLogin :: LoginUI)")
            loginByUI(activity, JoypleUIType.LOGIN_UI, callback)
            return
        }
        requestLoginStateByPGS(activity) { result ->
            if (result.isSuccess && result.content != false) {
                login(activity, AuthType.GOOGLE_PLAY, null, callback)
            } else {
                checkExistUserWithJdid(activity, LoginByQuickInternalCallback(this, activity, callback))
            }
        }
    }

    /*
     * 계정 해지 API
     */
    fun withdraw(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                // Needs an open session and a cached client for _currentAuthType; if that field is
                // null or has no cached client, getAuthClient throws -540.
                if (!JoypleSession.instance.isOpened()) {
                    throw JoypleException(-540, "This service requires login!!")
                }
                getAuthClient(_currentAuthType).withdraw(activity)
                // Cleared only after the client's withdraw returns, so a thrown error keeps the
                // current type for another attempt.
                _currentAuthType = null
                JoypleResult.onSuccess(callback)
            },
            WithdrawErrorHandler(callback)
        )
    }

    /*
     * 로그아웃 API
     */
    fun logout(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                if (!JoypleSession.instance.isOpened()) {
                    throw JoypleException(-540, "This service requires login!!")
                }
                getAuthClient(_currentAuthType).logout(activity)
                _currentAuthType = null
                // Clearing the notice flag makes the Korean ad-consent notice show again after the
                // next quick login.
                _isShowKRAdPushUI = false
                JoypleResult.onSuccess(callback)
            },
            LogoutErrorCallback(callback)
        )
    }

    /*
     * 조이플 계정 삭제 복구 API
     */
    fun revokeWithdrawal(activity: Activity, uid: String, callback: (JoypleResult<Void>) -> Unit) {
        // Server-side recovery of a withdrawn account identified by uid, run through the same
        // runApi wrapper as the other calls.
        JoypleUtils.runApi(
            activity,
            RevokeWithdrawalTask(uid, callback, this, activity),
            RevokeWithdrawalErrorHandler(callback)
        )
    }

    /*
     * AuthClient 로 부터 서비스 연동 해제 API
     */
    fun unLinkServiceWithAuthType(activity: Activity, authType: AuthType, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApiWithErrData(
            activity,
            {
                if (!isLoggedIn) {
                    throw JoypleException(-540, "CLIENT_NOT_LOGGED_IN")
                }
                // Creates and initialises the client if it isn't cached yet, so unlinking works
                // even for a type not used since the process started.
                getOrCreateAuthClient(activity, authType).unlinkService()
                JoypleResult.onSuccess(callback)
            },
            UnlinkErrorHandler(callback)
        )
    }

    /*
     * 프로필 이미지 업데이트 API
     */
    fun updateProfileImage(activity: Activity, callback: (JoypleResult<JSONObject>) -> Unit) {
        JoypleLogger.d("$TAG updateProfileImage 2")
        // The image picker needs both an open session and the app's own file provider; if either
        // is missing the call fails at once with -699.
        if (JoypleSession.instance.isOpened() && checkJoypleProvider(activity)) {
            pickImageAndUpdateProfile(activity, callback)
            return
        }
        JoypleResult.onError(callback, -699, "Session is not opened || Joyple File Provider is not found")
    }

    /*
     * 한국 법령 API
     */
    fun showKRAgreeAdPushUI(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // A missing profile is treated as logged out and reported as -540.
        val profile: JoypleProfile? = Profile.getProfile()
        if (profile == null) {
            JoypleResult.onError(callback, -540, "This service requires login!!")
            return
        }
        val adInformaionPolicy: JoypleAdInformaionPolicy? = profile.adInformaionPolicy
        // A missing ad-information policy means there is nothing to announce, and the call
        // succeeds quietly.
        if (_isShowKRAdPushUI || adInformaionPolicy == null) {
            JoypleResult.onSuccess(callback)
            return
        }
        // The notice text fills in the game name, the consent date converted by timeStampToDate
        // and the withdrawal directions from the policy.
        val message = """
안녕하세요. ${adInformaionPolicy.gameName}입니다.

"정보통신망 이용촉진 및 정보보호 등에 관한 법률 제 50조 제 8항"에 의거하여 광고성 정보 수신 동의 사실을 매 2년마다 안내 드립니다.

※수신동의 일자 : ${timeStampToDate(adInformaionPolicy.agreeDate)}

※수신동의 철회 방법
${adInformaionPolicy.withdrawalPosition}
""".trimIndent()
        // Pressing the confirm button refreshes the ad-push status, marks the notice as shown and
        // reports success.
        val mAlertDialog = JoypleDialog.Builder(activity).setTitle("광고성 정보 수신 동의 확인 안내").setMainContent(message)
            .setPositiveButton("확인") { _, _ ->
                JoypleMessageService.Instance.updateAdPushStatusByRegularly()
                _isShowKRAdPushUI = true
                JoypleResult.onSuccess(callback)
            }.create()
        // Releasing the back key does the same as confirming; returning false leaves the key event
        // to the dialog's own handling.
        mAlertDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                JoypleMessageService.Instance.updateAdPushStatusByRegularly()
                _isShowKRAdPushUI = true
                JoypleResult.onSuccess(callback)
            }
            false
        }
        mAlertDialog.show()
    }

    fun showPolicyToast(activity: Activity) {
        // No policy toasts are shown on the Compose main screen.
        if (activity.javaClass.name == COMPOSE_MAIN_UI_PATH) return

        // Each toast shows once: its flag is cleared right after showing. The first argument to
        // getPushToastMessage is true for the night-push message and false for the ad-push
        // message.
        if (JoypleGameInfoManager.GetInstance().nightPush) {
            val nightBody: String = JoypleUtils.getPushToastMessage(true, JoypleGameInfoManager.GetInstance().policyCompany, true)
            MessageUtils.toast(activity, nightBody)
            JoypleGameInfoManager.GetInstance().setNightPush(false)
        }

        if (JoypleGameInfoManager.GetInstance().adPush) {
            val adBody: String = JoypleUtils.getPushToastMessage(false, JoypleGameInfoManager.GetInstance().policyCompany, true)
            MessageUtils.toast(activity, adBody)
            JoypleGameInfoManager.GetInstance().setAdPush(false)
        }
    }

    /**
     * Lookup only: unlike getOrCreateAuthClient it never creates a client, and throws -540 when
     * none is cached for the type, a null type included.
     */
    @Throws(JoypleException::class)
    internal fun getAuthClient(authType: AuthType?): AuthClient {
        val authClient: AuthClient? = _authClientMap[authType]
        if (authClient == null) {
            throw JoypleException(-540, "authClient not connected yet!")
        }
        return authClient
    }

    /**
     * Requires a live session; an extraData bundle, when given, is set on the client before
     * linking.
     */
    private fun linkService(activity: Activity, authType: AuthType, extraData: Bundle?, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                if (!isLoggedIn) {
                    throw JoypleException(-540, "CLIENT_NOT_LOGGED_IN")
                }
                val client = getOrCreateAuthClient(activity, authType)
                if (extraData != null) {
                    client.setExtraData(extraData)
                }
                client.linkService(activity)
                // Recorded only after linkService returns, so logout and withdraw then use the
                // newly linked provider's client.
                _currentAuthType = authType
                JoypleResult.onSuccess(callback)
            },
            { errCode, errMsg ->
                if (errCode == -122 || errCode == -121) {
                    _verifyAccoutAuthType = authType
                }
                JoypleResult.onError(callback, errCode, errMsg)
            }
        )
    }

    /**
     * AUTO_LOGIN and REFRESH_TOKEN share a client class, as do JOYPLE and EMAIL, but the cache is
     * keyed by AuthType, so each type still gets its own instance; unlisted types throw -544.
     */
    private fun createAuthClient(authType: AuthType): AuthClient {
        when (authType) {
            AuthType.AUTO_LOGIN, AuthType.REFRESH_TOKEN -> return AuthClientRefreshToken()
            AuthType.JOYPLE, AuthType.EMAIL -> return AuthClientJoyple()
            AuthType.GUEST -> return AuthClientGuest()
            AuthType.JOIN -> return AuthClientJoin()
            AuthType.GOOGLE -> return createAuthClientWithClassName(GOOGLE_AUTH_PATH)
            AuthType.APPLE -> return createAuthClientWithClassName(APPLE_AUTH_PATH)
            AuthType.FACEBOOK -> return createAuthClientWithClassName(FACEBOOK_AUTH_PATH)
            AuthType.GOOGLE_PLAY -> return createAuthClientWithClassName(GOOGLE_PLAY_AUTH_PATH)
            AuthType.VTC -> return createAuthClientWithClassName(VTC_AUTH_PATH)
            AuthType.LINE -> return createAuthClientWithClassName(LINE_AUTH_PATH)
            AuthType.X -> return createAuthClientWithClassName(X_AUTH_PATH)
            AuthType.DISCORD -> return createAuthClientWithClassName(DISCORD_AUTH_PATH)
            else -> {
                throw JoypleException(-544, "Not found AuthType")
            }
        }
    }

    // IDP 모듈은 선택적으로 포함되므로 클래스 이름으로 생성한다
    private fun createAuthClientWithClassName(name: String): AuthClient {
        // Class.forName throws ClassNotFoundException when the IdP module isn't packaged, and
        // getConstructor needs a public no-argument constructor.
        val clzz = Class.forName(name)
        val construte = clzz.getConstructor()
        // The cast throws ClassCastException if the named class doesn't implement AuthClient.
        return construte.newInstance() as AuthClient
    }

    @Throws(JoypleException::class)
    fun getOrCreateAuthClient(activity: Activity, authType: AuthType): AuthClient {
        var authClient = _authClientMap[authType]
        if (authClient != null) {
            return authClient
        }
        authClient = createAuthClient(authType)
        JoypleUtils.throwException(authClient.init(activity))
        _authClientMap[authType] = authClient
        return authClient
    }

    fun getIDPImageURL(activity: Activity, authType: AuthType, callback: (JoypleResult<String>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                // Needs no login: the client is created and cached if needed just to read its
                // image URL.
                val idpImageUrl = getOrCreateAuthClient(activity, authType).getIdpImageUrl(activity)
                JoypleResult.onSuccess(callback, idpImageUrl)
            },
            GetIdpImageUrlErrorHandler(callback)
        )
    }

    fun onlyIDPLogin(activity: Activity, authType: AuthType, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                // Signs in to the provider alone and reports success; nothing here opens a session
                // or changes _currentAuthType.
                getOrCreateAuthClient(activity, authType).onlyIDPLogin(activity)
                JoypleResult.onSuccess(callback)
            },
            OnlyIdpLoginErrorCallback(callback)
        )
    }

    private fun checkJoypleProvider(activity: Activity): Boolean {
        try {
            // GET_PROVIDERS makes the package info include the app's declared content providers,
            // which a plain lookup leaves out.
            val packageInfo = activity.packageManager.getPackageInfo(
                activity.packageName,
                PackageManager.GET_PROVIDERS
            )
            val providers = packageInfo.providers
            if (providers != null) {
                for (provider in providers) {
                    // The authority must equal the package name plus ".joyplefileprovider"; for
                    // package "com.example.game" that is "com.example.game.joyplefileprovider".
                    if (provider.authority == activity.packageName + ".joyplefileprovider") {
                        return true
                    }
                }
            }
            // A null provider list or no matching authority both give false.
            return false
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    private fun checkFacebookLoginRestriction(): Boolean {
        // Service types are compared with the lowercase enum name, so FACEBOOK matches "facebook".
        val facebookType = AuthType.FACEBOOK.name.lowercase(Locale.ROOT)
        var hasFacebook = false
        var hasOther = false
        for (service in Profile.getServices()) {
            if (service.serviceType.equals(facebookType)) {
                JoypleLogger.d("$TAG Facebook Linked User Found")
                hasFacebook = true
                continue
            }
            JoypleLogger.d("$TAG Another Auth Linked User Found")
            hasOther = true
        }
        // True only when at least one Facebook link exists and no other kind does; an empty
        // service list gives false.
        return hasFacebook && !hasOther
    }

    private fun showRevokeWithdrawalFlow(
        activity: Activity,
        errorCode: Int,
        errorMsg: String,
        errorData: JSONObject?,
        authType: AuthType,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        val adapter = LanguageDataAdapter.GetInstance()
        when (errorCode) {
            -222, -221 -> {
                val recoveryContents = adapter.getLocalizeString("auth_withdrawn_account_recovery_guide")
                // optString returns "" for a missing key, and null error data also ends as "", so
                // both cases reach the -611 parse error.
                val deactivationDate = errorData?.optString("deactivation_date") ?: ""
                if (deactivationDate.length == 0) {
                    JoypleResult.onError(callback, -611, "JOYPLE_SERVER_JSON_PARSE_ERROR")
                    return
                }
                val cryptoInfo = JoypleGameInfoManager.GetInstance().cryptoInfo
                // The uid is decrypted with the game's crypto info and only the part after the
                // first colon is kept; a decrypted "ab:12" yields "12", and a value without a
                // colon yields "".
                val uid = errorData?.optString("uid")
                    ?.let { CryptoUtil.AesDecryptWithCryptoInfo(it, cryptoInfo) }
                    ?.substringAfter(":", "") ?: ""
                // The first "{}" in the localised guide receives the uid and the second the
                // deactivation date.
                val message = recoveryContents.replaceFirst("{}", uid).replaceFirst("{}", deactivationDate)
                JoypleDialog.Builder(activity).setTitle(adapter.getLocalizeString("auth_withdrawn_account_info_title"))
                    .setMainContent(message).setCancelable(false)
                    .setPositiveButton(adapter.getLocalizeString("ui_customer_title")) { _, _ ->
                        JoypleUtils.resetAsyncJoypleUI()
                        // Whatever the customer-service screen returns, the caller gets the
                        // original withdrawn-account error.
                        showCustomerServiceByUI(activity, "", "", "") { _ ->
                            JoypleResult.onError(callback, errorCode, errorMsg, errorData)
                        }
                    }
                    .setNegativeButton { dialog, _ ->
                        dialog.dismiss()
                        JoypleResult.onError(callback, errorCode, errorMsg, errorData)
                    }.create().show()
            }
            -127 -> {
                val cancelContents = adapter.getLocalizeString("auth_withdrawn_account_status_guide")
                val uid = errorData?.optString("uid") ?: ""
                val purgeDate = errorData?.optString("purge_date") ?: ""
                // Both uid and purge date are required; either one missing gives -611 and no
                // dialog appears.
                if (uid.length == 0 || purgeDate.length == 0) {
                    JoypleResult.onError(callback, -611, "JOYPLE_SERVER_JSON_PARSE_ERROR")
                    return
                }
                // Unlike the -222/-221 branch, every "{}" in this template is replaced with the
                // purge date.
                val message = cancelContents.replace("{}", purgeDate)
                JoypleDialog.Builder(activity).setTitle(adapter.getLocalizeString("auth_withdrawal_cancel"))
                    .setMainContent(message)
                    .setPositiveButton(adapter.getLocalizeString("auth_withdrawal_cancel")) { _, _ ->
                        // After the revoke succeeds, login is retried with the returned tokens, the
                        // same auth type and the same callback.
                        JoypleUtils.runApi(
                            activity,
                            RevokeWithdrawalRequest(uid, activity, adapter, callback, this, authType),
                            RevokeWithdrawalErrorHandler(activity, callback)
                        )
                    }
                    .setNegativeButton { _, _ ->
                        JoypleResult.onError(callback, errorCode, errorMsg, errorData)
                    }.create().show()
            }
            else -> return
        }
    }

    private fun pickImageAndUpdateProfile(activity: Activity, callback: (JoypleResult<JSONObject>) -> Unit) {
        // Picks an image and uploads it as the profile picture through runApi; its failures go to
        // the error callback.
        JoypleUtils.runApi(
            activity,
            PickImageAndUpdateProfileAction(activity, callback),
            PickImageAndUpdateProfileErrorCallback(callback)
        )
    }

    /*
     * 1대1문의 개발자 UI
     */
    fun showCustomerServiceByUI(
        activity: Activity,
        gameNickName: String?,
        gameServerName: String?,
        userFieldsJson: String?,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        JoypleLogger.d("$TAG showCustomerServiceByUI 2")
        // Null nickname, server name or user fields become empty strings before the intent is
        // built.
        JoypleUtils.runActivity(
            activity,
            CustomerServiceIntentFactory(activity, gameNickName ?: "", gameServerName ?: "", userFieldsJson ?: ""),
            CustomerServiceResultHandler(callback),
            CustomerServiceErrorHandler(callback)
        )
    }

    /*
     * 조이플 프로필 개발자 UI
     */
    fun showProfileByUI(activity: Activity, callback: (JoypleResult<JProfileUIState>) -> Unit) {
        JoypleLogger.d("$TAG showProfileByUI 2")
        // Opens the profile screen; its outcome comes back as a JProfileUIState.
        JoypleUtils.runActivity(
            activity,
            ProfileIntentFactory(activity),
            ProfileResultHandler(callback),
            ProfileErrorHandler(callback)
        )
    }

    /*
     * 페이스북 제한 개발자 UI
     */
    fun showFacebookRestrictionUI(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // Users who aren't restricted, meaning anything other than Facebook-only accounts, pass
        // straight through with success.
        if (!checkFacebookLoginRestriction()) {
            JoypleResult.onSuccess(callback)
            return
        }
        val title: String =
            LanguageDataAdapter.GetInstance()
                .getLocalizeString("facebook_sign_in_termination_notice")
        val content: String =
            LanguageDataAdapter.GetInstance()
                .getLocalizeString("facebook_sign_in_termination_message")
        val confirm: String = LanguageDataAdapter.GetInstance().getLocalizeString("facebook_registration_confirm")
        // The notice can't be dismissed with the back key, so the confirm button that opens the
        // restriction screen is the only way forward.
        JoypleDialog.Builder(activity).setAllowBackPress(false).setTitle(title).setMainContent(content)
            .setPositiveButton(confirm) { _, _ ->
                JoypleUtils.runActivity(
                    activity,
                    FacebookRestrictionIntentFactory(activity),
                    FacebookRestrictionResultHandler(callback),
                    FacebookRestrictionErrorHandler(callback)
                )
            }.create().show()
    }

    /*
     * 중국어 본인 인증 개발자 UI
     */
    fun showChineseRealNameAuthUI(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        _chinaImpl.showChineseRealNameAuthUI(activity, callback)
    }

    fun checkExistChineseRealName(activity: Activity, callback: (JoypleResult<JoypleChineseRealNameInfo>) -> Unit) {
        _chinaImpl.checkExistChineseRealName(activity, callback)
    }

    fun addChineseRealName(activity: Activity, realName: String?, idNumber: String?, callback: (JoypleResult<String>) -> Unit) {
        _chinaImpl.addChineseRealName(activity, realName, idNumber, callback)
    }

    fun checkDuplicateExistChineseIDNumber(activity: Activity, idNumber: String?, callback: (JoypleResult<JoypleChineseRealNameInfo>) -> Unit) {
        _chinaImpl.checkDuplicateExistChineseIDNumber(activity, idNumber, callback)
    }

    fun showWebviewWithAniplex(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // The stored token pair only gates the call; the Authorization header is built from the
        // live session's tokens.
        if (!hasAccessToken(activity)) {
            JoypleResult.onError(callback, -540, "AccessToken is Empty")
            return
        }
        val accountApiServer: String = JoypleServer.getInstance().accountServerUrl
        val accountUrl = "/v2/aniplex-online/link/status?lan=" + JoypleGameInfoManager.GetInstance()
            .joypleLanguage
        val viewUrl = accountApiServer + accountUrl
        // Four key values in a fixed order: client secret, access token, refresh token and an
        // empty fourth entry, all passed to createAuthorizationHeaderValues.
        val keyArray = arrayOf<String>(
            JoypleGameInfoManager.GetInstance().clientSecret,
            JoypleSession.instance.getAccessToken(),
            JoypleSession.instance.getRefreshToken(),
            ""
        )
        val dic = HashMap<String, String>()
        dic.put("Authorization", HttpRequest.createAuthorizationHeaderValues(keyArray))
        dic.put("Device-Info", DeviceUtilsManager.GetInstance().entireDeviceInfo)
        // The web view's result is passed to the caller unchanged.
        JoypleWebViewManager.GetInstance().showWebView(activity, true, false, viewUrl, "", dic) { result ->
            callback(result)
        }
    }

    fun requestPccUrl(isGameLocalMode: Boolean, isBypassAdultCheck: Boolean, redirectUrl: String, callback: (JoypleResult<JSONObject>) -> Unit) {
        // PCC requests run without an activity; the flags and redirect URL are passed to
        // RequestPccUrlTask.
        JoypleUtils.runApi(
            null,
            RequestPccUrlTask(isGameLocalMode, isBypassAdultCheck, redirectUrl, callback),
            RequestPccUrlErrorHandler(callback)
        )
    }

    fun requestPccInfoByGameLocalMode(callback: (JoypleResult<JSONObject>) -> Unit) {
        JoypleUtils.runApi(
            null,
            RequestPccInfoByGameLocalModeTask(callback),
            RequestPccInfoByGameLocalModeErrorHandler(callback)
        )
    }

    fun requestUserCountryCode(activity: Activity, callback: IJoypleResultCallback<String>) {
        // When country selection or the sign-up policy is off, success with an empty code is
        // returned and no lookup is made.
        if (!JoypleGameInfoManager.GetInstance().isRequiredCountrySelect() || !JoypleGameInfoManager.GetInstance()
                .isShowPolicyOnSignUp()
        ) {
            callback.onResult(JoypleResult.GetSuccessResult(""))
            return
        }
        val cacheCode: String = JoypleGameInfoManager.GetInstance().userCountryCode
        if (cacheCode.length > 0) {
            // 이미 값이 있다면 가져온 값을 리턴한다.
            callback.onResult(JoypleResult.GetSuccessResult(cacheCode))
            return
        }
        // Second lookup source: the locally stored user's country code, which is copied into the
        // game info cache when present.
        var userCountryCode = ""
        val userData: JoypleUser? = Profile.getLocalUser()
        if (userData != null) {
            userCountryCode = userData.userCountryCode ?: ""
        }
        if (userCountryCode.length > 0) {
            JoypleGameInfoManager.GetInstance().setUserCountryCode(userCountryCode)
            callback.onResult(JoypleResult.GetSuccessResult(userCountryCode))
            return
        }
        // Only when the cache and the local user both give no code is the server asked.
        JoypleUtils.runApi(
            activity,
            RequestUserCountryCodeTask(callback),
            RequestUserCountryCodeErrorHandler(callback)
        )
    }

    fun requestTag(activity: Activity, tag: String, userKey: String, callback: IJoypleResultCallback<String>) {
        // An empty tag is rejected with -617 before any request is made.
        if (tag.length == 0) {
            callback.onResult(JoypleResult.GetFailResult(-617, "Tag is empty"))
            return
        }
        // An empty userKey falls back to the logged-in user's key from Profile.
        val newUserKey = if (userKey.length == 0) Profile.getLoginUserKey() else userKey
        JoypleUtils.runApi(
            activity,
            RequestTagTask(tag, newUserKey, callback),
            RequestTagErrorHandler(callback)
        )
    }

    /*
     * 런타임 권한
     */
    private fun onProfileImagePermissionResult(callback: (JoypleResult<JSONObject>) -> Unit, activity: Activity, result: JoypleResult<JoyplePermissionInfo>) {
        // A failed permission request passes on its own code and message; a successful one still
        // fails with -604 unless the status is USER_ALLOWED.
        if (!result.isSuccess) {
            JoypleResult.onError(callback, result.errorCode, result.errorMessage)
            return
        }
        if (result.content?.permissionStatus != PermissionStatus.USER_ALLOWED) {
            JoypleResult.onError(callback, -604, "Permission Denied")
            return
        }
        pickImageAndUpdateProfile(activity, callback)
    }

    private fun timeStampToDate(time: Long): String {
        // The policy stores seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects; 1,700,000,000 becomes 1,700,000,000,000.
        val date = Date(time * 1000)
        val simple =
            SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA)
        return simple.format(date)
    }

    fun requestMergeAccount(activity: Activity, selectedUserKey: String?, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                // Must follow a link attempt that failed with -122 or -121, then a successful
                // requestVerifyAccount; otherwise one of the three guards throws.
                if (_verifyAccoutAuthType == null) {
                    throw JoypleException(-500, "LinkServiceWithAuthType() API Must be called first")
                }
                if (selectedUserKey == null || selectedUserKey.length == 0) {
                    throw JoypleException(-540, "selectedUserKey or verifiedUserkey is empty")
                }
                if (_verifiedUserkey.length == 0) {
                    throw JoypleException(-540, "selectedUserKey or verifiedUserkey is empty")
                }
                getAuthClient(_verifyAccoutAuthType)
                    .requestMergeAccount(selectedUserKey, _verifiedUserkey)
                // After the merge the verified key is cleared, the verified auth type becomes the
                // current one, and the pending type is cleared, so a second merge needs a new link
                // and verify.
                _verifiedUserkey = ""
                _currentAuthType = _verifyAccoutAuthType
                _verifyAccoutAuthType = null
                JoypleResult.onSuccess(callback)
            },
            RequestMergeAccountErrorHandler(callback)
        )
    }

    fun requestVerifyAccount(activity: Activity, callback: (JoypleResult<JSONObject>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            {
                if (_verifyAccoutAuthType == null) {
                    throw JoypleException(-500, "LinkServiceWithAuthType() API Must be called first")
                }
                // Keeps the pending auth type; only the user key from the response is stored for
                // the merge.
                val jsonObject: JSONObject? = getAuthClient(_verifyAccoutAuthType).requestVerityAccount()
                // A null response or a missing "userkey" stores an empty key, which makes
                // requestMergeAccount fail with -540.
                _verifiedUserkey = jsonObject?.optString("userkey") ?: ""
                JoypleResult.onSuccess(callback, jsonObject)
            },
            RequestVerifyAccountErrorHandler(callback)
        )
    }

    fun managementEmailAccount(
        activity: Activity,
        operationType: EmailOperationType,
        email: String?,
        password: String?,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        JoypleLogger.d("$TAG managementEmailAccount 2")
        // The operation type chooses what ManagementEmailAccountAction does with the email and
        // password.
        JoypleUtils.runApi(
            activity,
            ManagementEmailAccountAction(operationType, password, email, callback),
            ManagementEmailAccountErrorCallback(callback)
        )
    }
}
