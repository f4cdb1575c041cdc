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
import android.text.TextUtils
import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.appevents.g
import com.facebook.appevents.k
import com.facebook.b
import com.facebook.b0
import com.facebook.e0
import com.facebook.f
import com.facebook.f0
import com.facebook.gamingservices.c
import com.facebook.gamingservices.d
import com.facebook.internal.h
import com.facebook.internal.i
import com.facebook.j
import com.facebook.login.LoginClient
import com.facebook.login.p
import com.facebook.login.v
import com.facebook.login.w
import com.facebook.login.x
import com.facebook.login.y
import com.facebook.m
import com.facebook.o
import com.facebook.s
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.u
import com.facebook.z
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import java.io.File
import java.math.BigDecimal
import java.security.SecureRandom
import java.util.Collections
import java.util.Currency
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.asKotlinRandom
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActivityListenerAdapter
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.AutoLogGuard
import unnamed.CacheWarmupTask
import unnamed.ConfigDefaults
import unnamed.DialogResultCallback
import unnamed.FacebookServiceApi
import unnamed.FbCacheState
import unnamed.GraphCallbackAdapter
import unnamed.LoginType
import unnamed.MediaPickListener
import unnamed.MediaPicker
import unnamed.MediaPickerCallback
import unnamed.MutexLock
import unnamed.ObjectHolder
import unnamed.ParamBuilder
import unnamed.PurchaseAutoLogging
import unnamed.ResultContract
import unnamed.ResultDispatcher
import unnamed.ResultRegistryOwner
import unnamed.ShareContentBuilder
import unnamed.ShareVideoBuilder
import unnamed.TaskCallbackDispatcher
import unnamed.VideoUploadQueue

class FacebookService : FacebookServiceApi {
    private var _isInitialized = false
    private var _accessToken: AccessToken? = null
    private val _activeAppCalled = AtomicBoolean(false)

    private var _email = ""
    internal val _permissons: MutableSet<String> = HashSet()
    internal val _facebookCallbackManager: j = i()

    companion object {
        private const val TAG = "FacebookService2"

        private const val PERMISSIONS_PUBLIC_PROFILE = "public_profile"
        private const val PERMISSIONS_EMAIL = "email"

        @JvmStatic
        val instance: FacebookService by lazy { FacebookService() }

        private fun activateAppWrapper(
            activity: Activity,
        ) {
            FbCacheState.executor.execute(CacheWarmupTask(1))
            FbCacheState.track(activity)
        }
    }

    override fun init(activity: Activity): AdResultWrapper {
        // Repeated calls return success without re-reading the configuration.
        if (_isInitialized) {
            val successData = AdResultData().apply { status = 1 }
            return AdResultWrapper(successData)
        }

        JoypleLogger.debug("$TAG init")
        val facebook = ConfigDefaults.DEFAULT_CONFIG.findService(LoginType.FACEBOOK)
        val appId = facebook?.appId() ?: ""
        val clientToken = facebook?.clientToken() ?: ""

        // Returns before any permission or SDK state is touched, so a later call with a valid
        // configuration still runs the full setup.
        if (appId.isEmpty() || clientToken.isEmpty()) {
            val failureData = AdResultData().apply {
                status = 0
                errorCode = -530
                message = "Facebook authorization setting error."
            }
            return AdResultWrapper(failureData)
        }
        _permissons.add(PERMISSIONS_PUBLIC_PROFILE)
        _permissons.add(PERMISSIONS_EMAIL)

        // set App ID
        com.facebook.internal.j.h(appId, "applicationId")
        u.d = appId

        // set Client Token
        u.f = clientToken

        val mutex = MutexLock()
        u.j(activity) {
            JoypleLogger.debug("FacebookSdk.sdkInitialize")
            mutex.setContentAndUnlock(null)
        }
        // Blocks until the initialization callback runs. _isInitialized is set only after that.
        mutex.await()

        _isInitialized = true
        return AdResultWrapper(AdResultData().apply { status = 1 })
    }

    fun login(activity: Activity): AdResultWrapper {
        val mutex = MutexLock()
        JoypleProxyActivity.launch(
            activity,
            null,
            object : ActivityListenerAdapter() {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    (_facebookCallbackManager as i).a(requestCode, resultCode, data)
                }

                override fun onCreate(
                    activity: Activity?,
                    savedInstanceState: Bundle?,
                ) {
                    if (activity == null) {
                        ResultDispatcher.unlockWith(AdResultData().apply {
                            status = 0
                            errorCode = -500
                            message = "activity is null"
                        }, mutex)
                        return
                    }
                    val loginManager = x.b.c()
                    val permissions: Collection<String>? = _permissons
                    if (permissions != null) {
                        for (value in permissions) {
                            if (w.e(value)) {
                                s.a("Cannot pass a publish or manage permission ($value) to a request for read authorization")
                                return
                            }
                        }
                    }

                    // nonce and PKCE code verifier for the login configuration
                    val nonce = UUID.randomUUID().toString()
                    val secureRandom = SecureRandom().asKotlinRandom()
                    // PKCE code verifier: the length is drawn uniformly from 43 to 128 inclusive,
                    // and each character from the 66 unreserved characters (26 + 26 + 10 + 4),
                    // using SecureRandom rather than the default Kotlin random.
                    val length = (43..128).random(secureRandom)
                    val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
                    val codeVerifierChars = ArrayList<Char>(length)
                    for (index in 0 until length) {
                        codeVerifierChars.add(allowedChars.random(secureRandom))
                    }
                    val codeVerifier = codeVerifierChars.joinToString("")
                    val loginConfig = com.facebook.login.j()
                    // Throws IllegalArgumentException if the check fails. A UUID string is never
                    // empty and has no spaces, so in practice only the code verifier check can
                    // fail here.
                    require(nonce.isNotEmpty() && nonce.indexOf(' ') < 0 && com.facebook.appevents.i.c(codeVerifier))
                    // "openid" goes into a copy, so _permissons itself never gains it and later
                    // logins start from the same base set.
                    val configPermissions = if (permissions != null) HashSet<String>(permissions) else HashSet<String>()
                    configPermissions.add("openid")
                    loginConfig.a = Collections.unmodifiableSet(configPermissions)
                    loginConfig.b = nonce
                    loginConfig.c = codeVerifier

                    if (activity is ResultRegistryOwner) {
                        Log.w(x.d, "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().")
                    }

                    // S256 is tried first. If hashing throws o, the challenge falls back to PLAIN,
                    // which sends the verifier itself as the challenge.
                    var codeChallengeMethod = com.facebook.login.a.S256
                    val codeChallenge = try {
                        com.facebook.appevents.i.a(loginConfig.c)
                    } catch (e: o) {
                        codeChallengeMethod = com.facebook.login.a.PLAIN
                        loginConfig.c
                    }
                    val requestPermissions = loginConfig.a.toSet()
                    val applicationId = u.b()
                    val authId = UUID.randomUUID().toString()
                    val request = LoginClient.Request(
                        requestPermissions, applicationId, authId, loginConfig.b, loginConfig.c, codeChallenge, codeChallengeMethod,
                    )
                    request.f = g.i()
                    request.j = null
                    request.k = false
                    request.m = false
                    request.n = false

                    // log the login start event
                    val loginLogger = w.a.d(activity)
                    if (loginLogger != null) {
                        val eventName = if (request.m) "foa_mobile_login_start" else "fb_mobile_login_start"
                        if (!AutoLogGuard.blocked.contains(loginLogger)) {
                            try {
                                val bundle = w.b(request.e)
                                try {
                                    val extras = JSONObject()
                                    extras.put("login_behavior", "NATIVE_WITH_FALLBACK")
                                    extras.put("request_code", h.Login.a())
                                    extras.put("permissions", TextUtils.join(",", request.b))
                                    extras.put("default_audience", request.c.toString())
                                    extras.put("isReauthorize", request.f)
                                    val facebookVersion = loginLogger.c
                                    if (facebookVersion != null) {
                                        extras.put("facebookVersion", facebookVersion)
                                    }
                                    val targetApp = request.l
                                    if (targetApp != null) {
                                        extras.put("target_app", targetApp.a)
                                    }
                                    bundle.putString("6_extras", extras.toString())
                                } catch (e: JSONException) {
                                }
                                loginLogger.b.f(bundle, eventName)
                            } catch (e: Throwable) {
                                AutoLogGuard.record(loginLogger, e)
                            }
                        }
                    }

                    // register the static login callback once
                    val loginRequestCode = h.Login
                    val staticRequestCode = loginRequestCode.a()
                    val staticCallback = v(loginManager)
                    // The static callback for the login request code is registered only the first
                    // time; containsKey keeps the first one under the lock, so repeated logins
                    // never replace it.
                    synchronized(i.b) {
                        val staticCallbacks = i.c
                        if (!staticCallbacks.containsKey(staticRequestCode)) {
                            staticCallbacks.put(staticRequestCode, staticCallback)
                        }
                    }

                    val intent = Intent()
                    intent.setClass(u.a(), FacebookActivity::class.java)
                    intent.action = request.a.toString()
                    val requestBundle = Bundle()
                    requestBundle.putParcelable("request", request)
                    intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)

                    // The intent is resolved before starting it. Both an unresolved intent and
                    // ActivityNotFoundException fall through to the error below instead of
                    // returning.
                    if (u.a().packageManager.resolveActivity(intent, 0) != null) {
                        val started = try {
                            activity.startActivityForResult(intent, loginRequestCode.a())
                            true
                        } catch (e: ActivityNotFoundException) {
                            false
                        }
                        if (started) {
                            val resultLoginManager = x.b.c()
                            val callbackManager = _facebookCallbackManager
                            val loginCallback = object : m<y> {
                                override fun onCancel() {
                                    JoypleLogger.debug("Facebook login canceled")
                                    ResultDispatcher.unlockWith(AdResultData().apply {
                                        status = 0
                                        errorCode = -501
                                        message = "User canceled log in."
                                    }, mutex)
                                }

                                override fun onError(error: o) {
                                    val errorMessage = error.message
                                    ResultDispatcher.unlockWith(AdResultData().apply {
                                        status = 0
                                        errorCode = -530
                                        message = errorMessage ?: ""
                                    }, mutex)
                                }

                                override fun onSuccess(result: y) {
                                    _accessToken = result.a
                                    // The mutex is unlocked only after the user-info request
                                    // finishes, so login() returns the user-info result, not the
                                    // raw token result.
                                    getUserInfo { userInfo -> mutex.setContentAndUnlock(userInfo) }
                                }
                            }
                            if (callbackManager is i) {
                                // Each login puts a new callback for the same request code into
                                // the map, so only the latest login's callback receives the result
                                // forwarded at onActivityResult.
                                callbackManager.a.put(loginRequestCode.a(), com.facebook.login.u(resultLoginManager, loginCallback))
                                return
                            }
                            s.a("Unexpected CallbackManager, please use the provided Factory.")
                            return
                        }
                    }

                    val exception = o("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                    // The failure is logged as an ERROR login event before the exception is thrown
                    // out of onCreate.
                    x.a(activity, p.ERROR, null, exception, false, request)
                    throw exception
                }

                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>?,
                    grantResults: IntArray?
                ) {

                }
            })
        // Blocks the calling thread until one of the callbacks above unlocks the mutex. The cast
        // below relies on every unlock path storing an AdResultWrapper.
        mutex.await()

        return mutex.content as AdResultWrapper
    }

    private fun autoLoginNLogin(activity: Activity): AdResultWrapper {
        // The cached token is tried first. The interactive login UI appears only when that fails.
        val res = autoLogin()
        return if (res.getSuccess()) {
            return res
        } else {
            login(activity)
        }
    }

    fun getAccessToken(): String {
        return _accessToken?.e ?: ""
    }

    fun getUserId(): String {
        return _accessToken?.i ?: ""
    }

    internal fun getUserInfo(
        lamb: (arg: AdResultWrapper) -> Unit
    ) {
        val request = b0(
            _accessToken, "me", null, null,
            GraphCallbackAdapter({ obj, response ->
                getUserInfoResponseHandler(lamb, obj, response)
            }, 3)
        )
        request.d = ParamBuilder.of(
            "fields", "id, email"
        )
        request.d()
    }

    private fun getUserInfoResponseHandler(
        lamb: (arg: AdResultWrapper) -> Unit,
        obj: JSONObject?,
        response: e0?
    ) {
        if (response != null && response.c == null) {
            // The email is reset before parsing so a value from an earlier session never survives.
            // optString yields "" when the response has no email field.
            _email = ""
            if (obj != null) {
                JoypleLogger.info("facebook object : $obj")
                _email = obj.optString("email")
            }
            TaskCallbackDispatcher.dispatch(AdResultData().apply { status = 1 }, lamb)
            return
        }
        // A null response and a response with an error both end here. The generic message is used
        // only when no error text is available.
        val errorMessage = response?.c?.a() ?: "Facebook login failed."
        TaskCallbackDispatcher.dispatch(AdResultData().apply {
            status = 0
            errorCode = -530
            message = errorMessage
        }, lamb)
    }

    private fun isFacebookGamingService(): Boolean {
        if (_accessToken == null) {
            return false
        }
        var graphDomain = _accessToken?.k

        JoypleLogger.debug("FacebookService2 graphDomain : $graphDomain")

        // A missing graph domain compares as false, so only a token whose domain is exactly
        // "gaming" passes.
        return graphDomain.equals("gaming")
    }

    override fun setIsDebugEnabled(value: Boolean) {
        JoypleLogger.debug("setIsDebugEnabled init")
    }

    fun getEmail(): String {
        return _email
    }

    fun autoLogin(): AdResultWrapper {
        val token = g.h()
        _accessToken = token

        // A null token, or one for which b() is true, clears the stored token and fails at once,
        // without any Graph request.
        if (token == null || token.b()) {
            _accessToken = null
            return AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -530
                message = "Facebook login failed."
            })
        }

        val locker = MutexLock()
        // The same user-info call as interactive login, so _email is refreshed on every successful
        // auto login.
        getUserInfo(locker::setContentAndUnlock)
        locker.await()
        return locker.content as AdResultWrapper
    }

    override fun addPermissions(permissions: List<String>) {
        // Replaces the previous extra permissions instead of adding to them, while always keeping
        // public_profile and email. Duplicates collapse because the set is a HashSet.
        _permissons.clear()
        _permissons.add(PERMISSIONS_PUBLIC_PROFILE)
        _permissons.add(PERMISSIONS_EMAIL)
        _permissons.addAll(permissions)
    }

    /**
     * Clears the locally held token first, then the SDK-side state, and finally turns off the
     * "express_login_allowed" preference, which is written asynchronously by apply().
     */
    fun expires() {
        _accessToken = null
        val loginManager = x.b.c()
        f.f.p().c(null, true)
        com.facebook.appevents.i.f(null)
        com.facebook.i.f.q().a(null, true)
        val editor = loginManager.a.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
    }

    override fun uploadImageToMediaLibrary(activity: Activity): AdResultWrapper {
        val autoLoginResName = autoLoginNLogin(activity)
        if (autoLoginResName.getSuccess() == false) {
            return autoLoginResName
        }
        // Image upload is allowed only for tokens from the gaming graph domain. Other logged-in
        // users get -524.
        if (!isFacebookGamingService()) {
            return AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -524
                message = "Not Facebook Gaming Service!!"
            })
        }

        val mutex = MutexLock()
        if (MediaPicker.instance == null) {
            MediaPicker.instance = MediaPicker()
        }
        val callback = MediaPickerCallback { ji ->
            uploadImageToMediaLibraryCallback(
                mutex, activity, ji
            )
        }
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            JoypleProxyActivity.launch(activity, intent, MediaPickListener(callback, 1))
        } catch (e: ActivityNotFoundException) {
            callback.onResult(AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -614
                message = "No Activity found to handle Intent"
            }))
        }
        mutex.await()
        return mutex.content as AdResultWrapper
    }

    private fun uploadImageToMediaLibraryCallback(
        mutex: MutexLock,
        activity: Activity,
        result: AdResultWrapper
    ) {
        if (!result.getSuccess()) {
            // The picker's error code, message and extra are carried into the failure result
            // unchanged.
            val failure = AdResultData().apply { status = 0 }
            mutex.setContentAndUnlock(
                ResultDispatcher.failureOf(failure, result.getErrorCode(), result.getMessage(), result.getExtra(), failure)
            )
            return
        }
        val imageUri = result.getObject() as Uri
        // The upload uses the token read at this moment, not _accessToken.
        val accessToken = g.h()
        val uploadCallback = d(activity) { response -> uploadImageResponseHandler(mutex, response) }
        val httpMethod = f0.POST
        val request: b0
        if ("file".equals(imageUri.scheme, ignoreCase = true)) {
            val descriptor = ParcelFileDescriptor.open(File(imageUri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
            val bundle = Bundle()
            bundle.putParcelable("picture", descriptor)
            request = b0(accessToken, "me/photos", bundle, httpMethod, uploadCallback)
        } else {
            if (!"content".equals(imageUri.scheme, ignoreCase = true)) {
                s.a("The photo Uri must be either a file:// or content:// Uri")
                return
            }
            val bundle = Bundle()
            bundle.putParcelable("picture", imageUri)
            request = b0(accessToken, "me/photos", bundle, httpMethod, uploadCallback)
        }
        request.d()
    }

    private fun uploadImageResponseHandler(mutex: MutexLock, response: e0) {
        val requestError = response.c
        if (requestError != null) {
            val errorMessage = requestError.a()
            ResultDispatcher.unlockWith(AdResultData().apply {
                status = 0
                errorCode = requestError.b
                message = errorMessage ?: ""
            }, mutex)
            return
        }
        ResultDispatcher.unlockWith(AdResultData().apply { status = 1 }, mutex)
    }

    override fun uploadVideoToMediaLibrary(activity: Activity): AdResultWrapper {
        val autoLoginResName = autoLoginNLogin(activity)
        if (autoLoginResName.getSuccess() == false) {
            return autoLoginResName
        }
        if (!isFacebookGamingService()) {
            return AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -524
                message = "Not Facebook Gaming Service!!"
            })
        }

        val mutex = MutexLock()
        if (MediaPicker.instance == null) {
            MediaPicker.instance = MediaPicker()
        }
        val callback = MediaPickerCallback { ji ->
            uploadVideoToMediaLibraryCallback(
                mutex, activity, ji
            )
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        // Assignment, not addFlags: any earlier flags on this intent are replaced by CLEAR_TOP
        // alone.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            JoypleProxyActivity.launch(activity, intent, MediaPickListener(callback, 2))
        } catch (e: ActivityNotFoundException) {
            callback.onResult(AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -614
                message = "No Activity found to handle Intent"
            }))
        }
        mutex.await()
        return mutex.content as AdResultWrapper
    }

    private fun uploadVideoToMediaLibraryCallback(
        mutex: MutexLock,
        activity: Activity,
        result: AdResultWrapper
    ) {
        if (!result.getSuccess()) {
            val failure = AdResultData().apply { status = 0 }
            mutex.setContentAndUnlock(
                ResultDispatcher.failureOf(failure, result.getErrorCode(), result.getMessage(), result.getExtra(), failure)
            )
            return
        }
        val videoUri = result.getObject() as Uri
        val uploadCallback = object : z {
            override fun onCompleted(response: e0) {
                val requestError = response.c
                if (requestError != null) {
                    val errorMessage = requestError.a()
                    ResultDispatcher.unlockWith(AdResultData().apply {
                        status = 0
                        errorCode = requestError.b
                        message = errorMessage ?: ""
                    }, mutex)
                    return
                }
                ResultDispatcher.unlockWith(AdResultData().apply { status = 1 }, mutex)
            }

            // Progress updates are ignored. Only completion unlocks the mutex.
            override fun onProgress(current: Long, max: Long) {
            }
        }
        val videoBuilder = ShareVideoBuilder()
        videoBuilder.videoUri = videoUri
        val video = ShareVideo(videoBuilder)
        val contentBuilder = ShareContentBuilder(28, false)
        // The content gets a second ShareVideo built from the first one's URI, not the first
        // instance itself.
        val copiedVideoBuilder = ShareVideoBuilder()
        copiedVideoBuilder.videoUri = video.b
        contentBuilder.video = ShareVideo(copiedVideoBuilder)
        contentBuilder.caption = ""
        val content = ShareVideoContent(contentBuilder)
        val dialogCallback = d(activity, uploadCallback)
        // Enqueueing is serialized on the VideoUploadQueue class. The result arrives later through
        // uploadCallback, which unlocks the mutex.
        synchronized(VideoUploadQueue::class.java) {
            VideoUploadQueue.enqueue(content, dialogCallback)
        }
    }

    fun getImageUrl(activity: Activity): String {
        // redirect=false makes the endpoint return JSON with data.url instead of redirecting to
        // the image.
        val executeGraphRequestResName = executeGraphRequest(activity, "/me/picture?redirect=false")
        if (executeGraphRequestResName.getSuccess()) {
            // An empty string is returned on request failure, or when "data" or "url" is absent.
            val res = executeGraphRequestResName.getObject() as JSONObject?
            return res?.optJSONObject("data")?.optString("url") ?: ""
        } else {
            return ""
        }
    }

    override fun executeGraphRequest(activity: Activity, graphPath: String): AdResultWrapper {
        val autoLoginResName = autoLoginNLogin(activity)
        if (autoLoginResName.getSuccess() == false) {
            val failure = AdResultData().apply { status = 0 }
            // Login failures are copied into a new failure result that keeps the same error code,
            // message and extra.
            return ResultDispatcher.failureOf(
                failure,
                autoLoginResName.getErrorCode(),
                autoLoginResName.getMessage(),
                autoLoginResName.getExtra(),
                failure
            )
        }

        val mutex = MutexLock()
        b.v(_accessToken, graphPath) { arg2 ->
            executeGraphRequestResponseHandler(mutex, arg2)
        }.d()
        mutex.await()
        return mutex.content as AdResultWrapper
    }

    private fun executeGraphRequestResponseHandler(mutex: MutexLock, response: e0) {
        val requestError = response.c
        if (requestError != null) {
            val errorMessage = requestError.a()
            ResultDispatcher.unlockWith(AdResultData().apply {
                status = 0
                errorCode = requestError.b
                message = errorMessage ?: ""
            }, mutex)
            return
        }
        // On success the raw response JSON is returned as the result data, and callers cast it
        // back to JSONObject.
        val json = response.d
        ResultDispatcher.unlockWith(AdResultData().apply {
            status = 1
            data = json
        }, mutex)
    }

    override fun activateApp(
        activity: Activity,
        appId: String
    ) {
        // set App ID
        com.facebook.internal.j.h(appId, "applicationId")
        // The application id is set on every call, even after activation has already run.
        u.d = appId

        if (!u.p.get()) {
            u.i(activity)
        }

        // compareAndSet lets only the first call on this instance go past this point, even if
        // several threads call at once.
        if (!_activeAppCalled.compareAndSet(false, true)) {
            JoypleLogger.debug("$TAG Activite app only needs to be called once")
            return
        }

        val application = activity.getApplication()
        b.g(application, null)
        // The wrapper is posted to the main looper, so it runs after this method returns and never
        // on the calling thread.
        Handler(Looper.getMainLooper()).post {
            activateAppWrapper(activity)
        }
    }

    override fun logPurchaseWithType(
        activity: Activity,
        purchaseAmount: BigDecimal,
        currency: Currency,
        parameters: Bundle
    ) {
        val eventName = "purchase"

        JoypleLogger.debug("$TAG\n eventName : $eventName\n purchaseAmount : $purchaseAmount" + "\n" +
                    "currency : $currency" + "\n parameters : $parameters")

        // The event name is fixed and used here only for the debug log. The purchase call itself
        // takes only the amount, currency and parameters.
        var logger: k = k(activity, null);

        if (AutoLogGuard.blocked.contains(logger)) {
            return
        }
        try {
            // The purchase is still logged when auto-logging is on. The warning only flags
            // possible duplicates.
            if (PurchaseAutoLogging.isEnabled()) {
                android.util.Log.w(k.c,"You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
            }
            logger.h(purchaseAmount, currency, parameters, false);
        } catch (e: Throwable) { AutoLogGuard.record(logger, e) }
    }

    override fun logEventWithType(
        activity: Activity,
        eventName: String,
        valueTosum: Double?,
        parameters: Bundle
    ) {
        JoypleLogger.debug("$TAG\n eventName : $eventName\n valueTosum : $valueTosum" + "\n parameters : $parameters")

        var logger: k = k(activity, null);

        // A null valueTosum logs the event without a value. Otherwise the value is attached to the
        // event.
        valueTosum?.run {
            logger.d(eventName, this, parameters)
        } ?: run {
            logger.e(eventName, parameters)
        }
    }

    override fun openFriendFinderDialog(
        activity: Activity
    ): AdResultWrapper {
        val autoLoginResName = autoLoginNLogin(activity)
        if (autoLoginResName.getSuccess() == false) {
            return autoLoginResName
        }
        if (!isFacebookGamingService()) {
            return AdResultWrapper(AdResultData().apply {
                status = 0
                errorCode = -524
                message = "Not Facebook Gaming Service!!"
            })
        }

        val mutexLock = MutexLock()

        JoypleProxyActivity.launch(
            activity,
            null,
            object : ActivityListenerAdapter() {
                override fun onCreate(activity : Activity?, savedInstanceState : Bundle?) {
                    val requestCode = c.c

                    // Throws NullPointerException if the proxy activity arrives as null.
                    val friendfinderDialog  = c(activity!!, requestCode)

                    val callbackManager= _facebookCallbackManager
                    val callback = object : m<com.facebook.gamingservices.b> {
                        override fun onSuccess(result: com.facebook.gamingservices.b) {
                            JoypleLogger.debug("$TAG Facebook FriendFinderDialog Success!!")
                            ResultDispatcher.unlockWith(AdResultData().apply {status = 1}, mutexLock)
                        }

                        override fun onCancel() {
                            JoypleLogger.debug("$TAG FriendFinderDialog onCancel")

                            ResultDispatcher.unlockWith(AdResultData().apply {
                                status = 0
                                errorCode = -501
                                message = "User canceled FriendFinderDialog."
                            }, mutexLock)
                        }

                        override fun onError(error: o) {
                            JoypleLogger.debug("$TAG FriendFinderDialog onError : ${error.message}")
                            val errorMessage = error.message
                            ResultDispatcher.unlockWith(AdResultData().apply {
                                status = 0
                                errorCode = -500
                                message = errorMessage ?: ""
                            }, mutexLock)
                        }
                    }

                    if (callbackManager !is i) {
                        s.a("Unexpected CallbackManager, please use the provided Factory.");
                        return
                    }

                    // Only the first callback manager set on the dialog is kept. A different one
                    // only triggers a warning.
                    val registeredCallbackManager = friendfinderDialog.b
                    if (registeredCallbackManager == null) {
                        friendfinderDialog.b = callbackManager
                    } else if (registeredCallbackManager != callbackManager) {
                        Log.w("FacebookDialog", "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx.")
                    }
                    callbackManager.a.put(requestCode, com.facebook.gamingservices.a(callback))

                    val accessToken = g.h()

                    // Returning here leaves the friend finder dialog unopened.
                    if (accessToken == null || accessToken.b()) {
                        s.a("Attempted to open GamingServices FriendFinder with an invalid access token");
                        return;
                    }

                    var url = "https://fb.gg/me/friendfinder/";

                    // The friend finder URL is the fixed prefix followed by the token's h value.
                    url += accessToken.h;

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    // Check for androidx.
                    if (activity is ResultRegistryOwner) {
                        val registry = activity.activityResultRegistry
                        val dialogCallbackManager = friendfinderDialog.b
                        // The holder is filled after registration because the launcher exists only
                        // once c returns, and DialogResultCallback needs to reach it.
                        val launcherHolder = ObjectHolder(0)
                        // The registry key includes the request code, so the launcher registered
                        // here is tied to this request code.
                        val launcher = registry.c(
                            "facebook-dialog-request-$requestCode", ResultContract(4),
                            DialogResultCallback(dialogCallbackManager, requestCode, launcherHolder)
                        )
                        launcherHolder.value = launcher
                        launcher.launch(intent)
                    } else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                }

                // Forwards results to the shared callback manager, which dispatches by request
                // code to the callback put in its map.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    (_facebookCallbackManager as i).a(requestCode, resultCode, data)
                }

                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>?,
                    grantResults: IntArray?
                ) {

                }
            }
        )
        // Blocks until success, cancel or error unlocks the lock.
        mutexLock.await()
        return mutexLock.content as AdResultWrapper
    }
}
