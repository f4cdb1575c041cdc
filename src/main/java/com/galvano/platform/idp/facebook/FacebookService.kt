/*
 * Wraps the Facebook SDK behind IJoypleFacebookHelper. It covers SDK setup, interactive and silent
 * login, Graph requests, gaming photo and video uploads, the friend finder dialog, and app-event
 * logging. Most public calls start asynchronous SDK work and then block the calling thread on a
 * MutexLock until an SDK callback unlocks it with a JoypleResult. Login and autoLogin store the
 * token in _accessToken, and the Graph calls read it from there; login builds its request from
 * _permissons. The proxy activities in login and openFriendFinderDialog send their activity
 * results to the shared _facebookCallbackManager. The upload, Graph and dialog calls first run
 * autoLoginNLogin, so they can prompt an interactive login.
 */
package com.galvano.platform.idp.facebook

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.appevents.AppEventsLogger
import com.facebook.gamingservices.FriendFinderDialog
import com.facebook.gamingservices.GamingVideoUploader
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock
import com.galvano.platform.facebook.IJoypleFacebookHelper
import java.io.File
import java.math.BigDecimal
import java.security.SecureRandom
import java.util.Currency
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.asKotlinRandom
import org.json.JSONObject

/**
 * Holds login state per instance. The companion exposes one lazily created shared instance, but
 * the constructor is public too.
 */
class FacebookService : IJoypleFacebookHelper {
    /**
     * Set only after the SDK initialization callback has released init, so a failed configuration
     * check leaves it false and the next init retries.
     */
    private var _isInitialized = false
    /**
     * The token that the Graph requests in this class send. It is null until login or autoLogin
     * stores one, and expires or a failed autoLogin clears it.
     */
    private var _accessToken: AccessToken? = null
    /**
     * Atomic so that concurrent activateApp calls still post the activation at most once per
     * instance.
     */
    private val _activeAppCalled = AtomicBoolean(false)

    /**
     * Filled from the Graph "me" response. optString gives an empty string when the response has
     * no email field.
     */
    private var _email = ""
    /**
     * Read permissions asked for at login. init and addPermissions both put public_profile and
     * email back in first.
     */
    internal val _permissons: MutableSet<String> = HashSet()
    /**
     * Shared by login and the friend finder dialog. Each proxy activity passes its
     * onActivityResult here, and the manager routes it to the callback registered for that request
     * code.
     */
    internal val _facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        private const val TAG = "FacebookService2"

        private const val PERMISSIONS_PUBLIC_PROFILE = "public_profile"
        private const val PERMISSIONS_EMAIL = "email"

        // Kotlin's default lazy is synchronized, so the first access from any thread creates the
        // instance once.
        @JvmStatic
        val instance: FacebookService by lazy { FacebookService() }
    }

    /** A failure result with the code and message; data of the SDK's error is not carried. */
    private fun <T> fail(code: Int, message: String?): JoypleResult<T> = JoypleResult.GetFailResult(code, message ?: "")

    /**
     * Returns success at once when already initialized. Otherwise it takes the app id and client
     * token from the FACEBOOK auth provider and hands both to the SDK before starting
     * initialization.
     */
    override fun init(activity: Activity): JoypleResult<Void> {
        if (_isInitialized) {
            return JoypleResult.GetSuccessResult()
        }

        JoypleLogger.debug("$TAG init")
        // With no provider configured, both values fall back to empty and init fails with -530.
        val facebook = JoypleGameInfoManager.GetInstance().getAuthProvider(AuthType.FACEBOOK)
        val appId = facebook?.authProviderId ?: ""
        val clientToken = facebook?.authProviderSecret ?: ""

        if (appId.isEmpty() || clientToken.isEmpty()) {
            return fail(-530, "Facebook authorization setting error.")
        }
        _permissons.add(PERMISSIONS_PUBLIC_PROFILE)
        _permissons.add(PERMISSIONS_EMAIL)

        // set App ID
        FacebookSdk.setApplicationId(appId)

        // set Client Token
        FacebookSdk.setClientToken(clientToken)

        // The SDK's completion callback unlocks this lock, so init does not return until SDK
        // initialization has finished.
        val mutex = MutexLock.CreateLock<Any>()
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(activity.applicationContext) {
            JoypleLogger.debug("FacebookSdk.sdkInitialize")
            mutex.unlock()
        }
        mutex.lock()

        _isInitialized = true
        return JoypleResult.GetSuccessResult()
    }

    /**
     * Opens a proxy activity with no intent. Its onCreate starts the SDK login, and the result
     * comes back through _facebookCallbackManager. The method returns success only after the
     * follow-up Graph "me" request succeeds.
     */
    fun login(activity: Activity): JoypleResult<Void> {
        val mutex = MutexLock.CreateLock<JoypleResult<Void>>()
        JoypleProxyActivity.launch(
            activity,
            null,
            object : JoypleProxyActivity.ActivityDefaultListener() {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    _facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
                }

                override fun onCreate(
                    activity: Activity?,
                    savedInstanceState: Bundle?,
                ) {
                    // Fails with -500 before any SDK call when the proxy gives no activity.
                    if (activity == null) {
                        mutex.unlockWithContent(fail(-500, "activity is null"))
                        return
                    }
                    // nonce and PKCE code verifier for the login configuration
                    val nonce = UUID.randomUUID().toString()
                    val secureRandom = SecureRandom().asKotlinRandom()
                    // The verifier length is drawn between 43 and 128 from a secure random source.
                    // Each character comes from a 66-character set (26 + 26 + 10 + 4), so a length
                    // of 43 gives 43 picks.
                    val length = (43..128).random(secureRandom)
                    val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
                    val codeVerifierChars = ArrayList<Char>(length)
                    for (index in 0 until length) {
                        codeVerifierChars.add(allowedChars.random(secureRandom))
                    }
                    val codeVerifier = codeVerifierChars.joinToString("")
                    // The configuration adds "openid" to a copy, so _permissons itself never gains
                    // it and later logins start from the same base set.
                    val loginConfig = LoginConfiguration(HashSet<String>(_permissons), nonce, codeVerifier)

                    val loginManager = LoginManager.getInstance()
                    // Registered on every login, and each callback captures this call's mutex, so
                    // the result reaches the caller that is waiting right now.
                    loginManager.registerCallback(_facebookCallbackManager, object : FacebookCallback<LoginResult> {
                        override fun onCancel() {
                            JoypleLogger.debug("Facebook login canceled")
                            mutex.unlockWithContent(fail(-501, "User canceled log in."))
                        }

                        override fun onError(error: FacebookException) {
                            mutex.unlockWithContent(fail(-530, error.message))
                        }

                        override fun onSuccess(result: LoginResult) {
                            // The token is kept even when the Graph request that follows fails, so
                            // a -530 from getUserInfo still leaves _accessToken set.
                            _accessToken = result.accessToken
                            getUserInfo { userInfo -> mutex.unlockWithContent(userInfo) }
                        }
                    })
                    // A login screen that cannot be started fails the login instead of leaving
                    // it waiting.
                    try {
                        loginManager.logIn(activity, loginConfig)
                    } catch (e: Exception) {
                        mutex.unlockWithContent(fail(-530, e.message))
                    }
                }
            })
        // Blocks the calling thread until one of the callbacks above unlocks the mutex.
        mutex.lock()

        return mutex.content
    }

    /**
     * Tries the silent path first. Any failure, including a Graph error on a valid token, falls
     * through to the interactive login.
     */
    private fun autoLoginNLogin(activity: Activity): JoypleResult<Void> {
        val res = autoLogin()
        return if (res.isSuccess) {
            return res
        } else {
            login(activity)
        }
    }

    /**
     * Returns an empty string, not null, when no token is held.
     */
    fun getAccessToken(): String {
        return _accessToken?.token ?: ""
    }

    /**
     * Returns an empty string when no token is held.
     */
    fun getUserId(): String {
        return _accessToken?.userId ?: ""
    }

    /**
     * Asynchronous: it asks Graph for the id and email fields of the current token's user. The
     * handler then calls callback with either success or -530.
     */
    internal fun getUserInfo(
        callback: (arg: JoypleResult<Void>) -> Unit
    ) {
        val request = GraphRequest.newMeRequest(_accessToken) { obj, response ->
            getUserInfoResponseHandler(callback, obj, response)
        }
        request.parameters = Bundle().apply { putString("fields", "id, email") }
        request.executeAsync()
    }

    private fun getUserInfoResponseHandler(
        callback: (arg: JoypleResult<Void>) -> Unit,
        obj: JSONObject?,
        response: GraphResponse?
    ) {
        // Success needs a response with no error. A null object still counts as success and leaves
        // the email empty.
        if (response != null && response.error == null) {
            _email = ""
            if (obj != null) {
                JoypleLogger.info("facebook object : $obj")
                _email = obj.optString("email")
            }
            callback(JoypleResult.GetSuccessResult())
            return
        }
        // When the SDK gives no error message, the generic text is used instead.
        val errorMessage = response?.error?.errorMessage ?: "Facebook login failed."
        callback(fail(-530, errorMessage))
    }

    /**
     * True only when a token is held and its graphDomain equals "gaming". A null domain compares
     * as false.
     */
    private fun isFacebookGamingService(): Boolean {
        if (_accessToken == null) {
            return false
        }
        var graphDomain = _accessToken?.graphDomain

        JoypleLogger.debug("FacebookService2 graphDomain : $graphDomain")

        return graphDomain.equals("gaming")
    }

    override fun setIsDebugEnabled(value: Boolean) {
        JoypleLogger.debug("setIsDebugEnabled init")
    }

    fun getEmail(): String {
        return _email
    }

    /**
     * Takes the SDK's current token, stores it, and confirms it with a blocking Graph "me"
     * request. The result is that request's outcome.
     */
    fun autoLogin(): JoypleResult<Void> {
        val token = AccessToken.getCurrentAccessToken()
        _accessToken = token

        // A null or expired token clears the stored token and fails at once, without any Graph
        // request.
        if (token == null || token.isExpired) {
            _accessToken = null
            return fail(-530, "Facebook login failed.")
        }

        val locker = MutexLock.CreateLock<JoypleResult<Void>>()
        // The bound unlockWithContent is the callback, so the Graph result becomes the lock
        // content read below.
        getUserInfo(locker::unlockWithContent)
        locker.lock()
        return locker.content
    }

    /**
     * Replaces the extra permissions instead of adding to them, and repeated names collapse in the
     * set. For example, ["user_friends", "email"] gives {public_profile, email, user_friends}.
     */
    override fun addPermissions(permissions: List<String>) {
        _permissons.clear()
        _permissons.add(PERMISSIONS_PUBLIC_PROFILE)
        _permissons.add(PERMISSIONS_EMAIL)
        _permissons.addAll(permissions)
    }

    /**
     * Clears the locally held token first, then the SDK-side login (token, authentication token,
     * profile and the express-login preference).
     */
    fun expires() {
        _accessToken = null
        LoginManager.getInstance().logOut()
    }

    /**
     * Requires a login and a gaming-domain token, or fails with -524. It then lets the user pick
     * an image and blocks until the upload result or a picker failure unlocks the mutex.
     */
    override fun uploadImageToMediaLibrary(activity: Activity): JoypleResult<Void> {
        val autoLoginResult = autoLoginNLogin(activity)
        if (autoLoginResult.isSuccess == false) {
            return autoLoginResult
        }
        if (!isFacebookGamingService()) {
            return fail(-524, "Not Facebook Gaming Service!!")
        }

        val mutex = MutexLock.CreateLock<JoypleResult<Void>>()
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        pickMedia(activity, intent, mutex) { uri -> uploadImageToMediaLibraryCallback(mutex, uri) }
        mutex.lock()
        return mutex.content
    }

    /** Opens the picker; its answer (a Uri) goes to onPicked, a cancel or no picker fails the lock. */
    private fun pickMedia(activity: Activity, intent: Intent, mutex: MutexLock<JoypleResult<Void>>, onPicked: (Uri) -> Unit) {
        // Only starting the activity is guarded here. Exceptions thrown later inside onPicked are
        // not caught by this block.
        try {
            JoypleProxyActivity.launch(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    val uri = data?.data
                    // A result other than RESULT_OK, or one without a Uri, counts as a cancel and
                    // gives -501.
                    if (resultCode != Activity.RESULT_OK || uri == null) {
                        mutex.unlockWithContent(fail(-501, "User canceled."))
                    } else {
                        onPicked(uri)
                    }
                }
            })
        } catch (e: ActivityNotFoundException) {
            // Fails with -614 when no installed activity can handle the intent.
            mutex.unlockWithContent(fail(-614, "No Activity found to handle Intent"))
        }
    }

    private fun uploadImageToMediaLibraryCallback(
        mutex: MutexLock<JoypleResult<Void>>,
        imageUri: Uri
    ) {
        // Sends the SDK's current token rather than _accessToken, though autoLoginNLogin has just
        // set both.
        val accessToken = AccessToken.getCurrentAccessToken()
        val uploadCallback = GraphRequest.Callback { response -> uploadImageResponseHandler(mutex, response) }
        val httpMethod = HttpMethod.POST
        val request: GraphRequest
        // Scheme checks ignore case, so "FILE" counts as a file Uri. A file path is opened
        // read-only as a descriptor, a content Uri is passed as is, and any other scheme fails
        // with -500 before a request is made.
        if ("file".equals(imageUri.scheme, ignoreCase = true)) {
            val descriptor = ParcelFileDescriptor.open(File(imageUri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
            val bundle = Bundle()
            bundle.putParcelable("picture", descriptor)
            request = GraphRequest(accessToken, "me/photos", bundle, httpMethod, uploadCallback)
        } else {
            if (!"content".equals(imageUri.scheme, ignoreCase = true)) {
                mutex.unlockWithContent(fail(-500, "The photo Uri must be either a file:// or content:// Uri"))
                return
            }
            val bundle = Bundle()
            bundle.putParcelable("picture", imageUri)
            request = GraphRequest(accessToken, "me/photos", bundle, httpMethod, uploadCallback)
        }
        request.executeAsync()
    }

    /**
     * A Graph error is returned with the SDK's own error code and message instead of a fixed code.
     */
    private fun uploadImageResponseHandler(mutex: MutexLock<JoypleResult<Void>>, response: GraphResponse) {
        val requestError = response.error
        if (requestError != null) {
            mutex.unlockWithContent(fail(requestError.errorCode, requestError.errorMessage))
            return
        }
        mutex.unlockWithContent(JoypleResult.GetSuccessResult())
    }

    /**
     * Uses the same login and gaming checks as the image upload. Assigning flags replaces any
     * flags already on the intent, leaving only FLAG_ACTIVITY_CLEAR_TOP.
     */
    override fun uploadVideoToMediaLibrary(activity: Activity): JoypleResult<Void> {
        val autoLoginResult = autoLoginNLogin(activity)
        if (autoLoginResult.isSuccess == false) {
            return autoLoginResult
        }
        if (!isFacebookGamingService()) {
            return fail(-524, "Not Facebook Gaming Service!!")
        }

        val mutex = MutexLock.CreateLock<JoypleResult<Void>>()
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        pickMedia(activity, intent, mutex) { uri -> uploadVideoToMediaLibraryCallback(mutex, activity, uri) }
        mutex.lock()
        return mutex.content
    }

    private fun uploadVideoToMediaLibraryCallback(
        mutex: MutexLock<JoypleResult<Void>>,
        activity: Activity,
        videoUri: Uri
    ) {
        // Progress is ignored. Only onCompleted unlocks the mutex, passing on the Graph error code
        // when there is one.
        val uploadCallback = object : GraphRequest.OnProgressCallback {
            override fun onCompleted(response: GraphResponse) {
                val requestError = response.error
                if (requestError != null) {
                    mutex.unlockWithContent(fail(requestError.errorCode, requestError.errorMessage))
                    return
                }
                mutex.unlockWithContent(JoypleResult.GetSuccessResult())
            }

            override fun onProgress(current: Long, max: Long) {
            }
        }
        // The video goes up with an empty caption; the result arrives later through
        // uploadCallback, which unlocks the mutex.
        try {
            GamingVideoUploader(activity).uploadToMediaLibrary("", videoUri, uploadCallback)
        } catch (e: Exception) {
            mutex.unlockWithContent(fail(-500, e.message))
        }
    }

    /**
     * With redirect=false, the picture edge returns JSON instead of the image, and the URL is read
     * from data.url. Any failure or missing field gives an empty string.
     */
    fun getImageUrl(activity: Activity): String {
        val pictureResult = executeGraphRequest(activity, "/me/picture?redirect=false")
        if (pictureResult.isSuccess) {
            val res = pictureResult.content
            return res?.optJSONObject("data")?.optString("url") ?: ""
        } else {
            return ""
        }
    }

    /**
     * Blocks until the Graph request for graphPath completes, using the path's default method. A
     * login failure is rewrapped as a JSONObject result through GetFailResult.
     */
    override fun executeGraphRequest(activity: Activity, graphPath: String): JoypleResult<JSONObject> {
        val autoLoginResult = autoLoginNLogin(activity)
        if (autoLoginResult.isSuccess == false) {
            return JoypleResult.GetFailResult(autoLoginResult)
        }

        val mutex = MutexLock.CreateLock<JoypleResult<JSONObject>>()
        GraphRequest.newGraphPathRequest(_accessToken, graphPath) { response ->
            executeGraphRequestResponseHandler(mutex, response)
        }.executeAsync()
        mutex.lock()
        return mutex.content
    }

    private fun executeGraphRequestResponseHandler(mutex: MutexLock<JoypleResult<JSONObject>>, response: GraphResponse) {
        val requestError = response.error
        if (requestError != null) {
            mutex.unlockWithContent(fail(requestError.errorCode, requestError.errorMessage))
            return
        }
        // On success the raw response JSON is returned as the result data.
        mutex.unlockWithContent(JoypleResult.Builder<JSONObject>().status(JoypleResult.API_SUCCESS).content(response.jsonObject).build())
    }

    override fun activateApp(
        activity: Activity,
        appId: String
    ) {
        // set App ID
        // The application id is set on every call, even after activation has already run.
        FacebookSdk.setApplicationId(appId)

        if (!FacebookSdk.isInitialized()) {
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(activity.applicationContext)
        }

        // Only the first caller flips the flag and posts the activation. Later calls have still
        // set the app id and checked initialization above.
        if (!_activeAppCalled.compareAndSet(false, true)) {
            JoypleLogger.debug("$TAG Activite app only needs to be called once")
            return
        }

        val application = activity.getApplication()
        // The activation is posted to the main looper, so it runs after this method returns and
        // never on the calling thread.
        Handler(Looper.getMainLooper()).post {
            AppEventsLogger.activateApp(application, null)
        }
    }

    /**
     * Logs a purchase with the given amount, currency and parameters through a new logger.
     * eventName is used only in the debug message.
     */
    override fun logPurchaseWithType(
        activity: Activity,
        purchaseAmount: BigDecimal,
        currency: Currency,
        parameters: Bundle
    ) {
        val eventName = "purchase"

        JoypleLogger.debug("$TAG\n eventName : $eventName\n purchaseAmount : $purchaseAmount" + "\n" +
                    "currency : $currency" + "\n parameters : $parameters")

        var logger = AppEventsLogger.newLogger(activity)
        logger.logPurchase(purchaseAmount, currency, parameters)
    }

    /**
     * A null valueTosum logs the event without a value to sum. Otherwise the value goes along with
     * the parameters.
     */
    override fun logEventWithType(
        activity: Activity,
        eventName: String,
        valueTosum: Double?,
        parameters: Bundle
    ) {
        JoypleLogger.debug("$TAG\n eventName : $eventName\n valueTosum : $valueTosum" + "\n parameters : $parameters")

        var logger = AppEventsLogger.newLogger(activity)

        valueTosum?.run {
            logger.logEvent(eventName, this, parameters)
        } ?: run {
            logger.logEvent(eventName, parameters)
        }
    }

    /**
     * Same login and gaming checks as the uploads. It then shows the dialog from a proxy activity
     * and blocks until a dialog callback or the token check unlocks the mutex.
     */
    override fun openFriendFinderDialog(
        activity: Activity
    ): JoypleResult<Void> {
        val autoLoginResult = autoLoginNLogin(activity)
        if (autoLoginResult.isSuccess == false) {
            return autoLoginResult
        }
        if (!isFacebookGamingService()) {
            return fail(-524, "Not Facebook Gaming Service!!")
        }

        val mutexLock = MutexLock.CreateLock<JoypleResult<Void>>()

        JoypleProxyActivity.launch(
            activity,
            null,
            object : JoypleProxyActivity.ActivityDefaultListener() {
                override fun onCreate(activity : Activity?, savedInstanceState : Bundle?) {
                    // Asserts that the proxy supplied an activity, so a null one throws here
                    // instead of producing a fail result.
                    val friendfinderDialog = FriendFinderDialog(activity!!)

                    val callback = object : FacebookCallback<FriendFinderDialog.Result> {
                        override fun onSuccess(result: FriendFinderDialog.Result) {
                            JoypleLogger.debug("$TAG Facebook FriendFinderDialog Success!!")
                            mutexLock.unlockWithContent(JoypleResult.GetSuccessResult())
                        }

                        override fun onCancel() {
                            JoypleLogger.debug("$TAG FriendFinderDialog onCancel")
                            mutexLock.unlockWithContent(fail(-501, "User canceled FriendFinderDialog."))
                        }

                        override fun onError(error: FacebookException) {
                            JoypleLogger.debug("$TAG FriendFinderDialog onError : ${error.message}")
                            mutexLock.unlockWithContent(fail(-500, error.message))
                        }
                    }
                    // The callback is registered before the token check below, so the dialog's
                    // result has a receiver once show is called.
                    friendfinderDialog.registerCallback(_facebookCallbackManager, callback)

                    // An invalid token leaves the dialog unopened.
                    val accessToken = AccessToken.getCurrentAccessToken()
                    if (accessToken == null || accessToken.isExpired) {
                        mutexLock.unlockWithContent(fail(-500, "Attempted to open GamingServices FriendFinder with an invalid access token"))
                        return
                    }
                    friendfinderDialog.show()
                }

                // Forwards results to the shared callback manager, which dispatches by request
                // code to the registered callback.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    _facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
                }
            }
        )
        mutexLock.lock()
        return mutexLock.content
    }
}
