/*
 * Implements Google sign-in for the AuthClient contract on top of a GoogleSignInClientWrapper that
 * init builds from the configured web client id. idpAutoLogin first reuses a still-valid stored
 * sign-in and otherwise runs a silent sign-in. idpLogin launches the sign-in intent through
 * JoypleProxyActivity. Both turn their asynchronous outcome into an ApiResult through a
 * ResponseCallback2 that the method awaits, and both call handleGoogleSignInAccount, which stores
 * token, user id and image URL or throws an AuthException with a mapped code. init must succeed
 * before authExpires, idpAutoLogin or idpLogin, because all three read the lateinit client.
 */
package com.galvano.platform.idp.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import unnamed.ActivityResultListener
import unnamed.ApiResult
import unnamed.ApiSettings
import unnamed.AppContextHolder
import unnamed.AuthApis
import unnamed.AuthException
import unnamed.AuthTokenUtil
import unnamed.AuthType
import unnamed.Checks
import unnamed.ExceptionMapper
import unnamed.GameResponse
import unnamed.GoogleSignInApiException
import unnamed.GoogleSignInClientWrapper
import unnamed.PendingResultTaskBridge
import unnamed.PendingResultWrapper
import unnamed.PushPrefs
import unnamed.ResponseCallback2
import unnamed.ResponseHelper
import unnamed.SignInHelper
import unnamed.SignInResult
import unnamed.SignInResultParser
import unnamed.SignInStorage
import unnamed.SilentSignInCall
import unnamed.StatusPendingResult
import unnamed.StringUtils
import unnamed.TaskExecutor
import unnamed.AccountTaskType
import unnamed.AuthClient
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

class AuthClientGoogle : AuthClient() {

    companion object {
        private const val TAG = "AuthClientGoogle"
    }

    /**
     * Set at the start of a first init, before the library check, so it is assigned even when init
     * later fails; clearAccountTokens hands it to AuthTokenUtil.
     */
    private lateinit var _activity: Activity
    /**
     * Assigned only when init succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _googleSignInClient: GoogleSignInClientWrapper
    private var _googleAccessToken: String = ""
    private var _googleUserId: String = ""
    private var _googleImageUrl: String = ""
    private var _isInit = false
    private var _hasExternalToken = false

    /**
     * Sign-out is issued at once, but token clearing and field resets run later on TaskExecutor,
     * so the getters may still return old values just after this returns.
     */
    override fun authExpires(isAllClean: Boolean) {
        _googleSignInClient.signOut() // 구글 계정 로그아웃

        TaskExecutor.instance.execute(2) { clearAccountTokens(isAllClean) }
    }

    /**
     * accountTaskType is ignored and the image URL is left out; a new map is built on each call.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        val accountInfo: MutableMap<String, Any> = HashMap()
        accountInfo["login_type"] = authType.loginType
        accountInfo["id"] = _googleUserId
        accountInfo["sns_access_token"] = _googleAccessToken

        return accountInfo
    }

    override fun getAuthType(): AuthType {
        return AuthType.GOOGLE
    }

    override fun getIdpImageUrl(): String {
        return _googleImageUrl
    }

    override fun getIdpUserId(): String {
        return _googleUserId
    }

    /**
     * On success the wrapper travels back in the response's content, which init casts. A missing
     * configuration or an empty webClientId returns result 0 with error -533 before any options
     * are built.
     */
    private fun getGoogleSignInClient(activity: Activity): ApiResult {
        // 게임 설정의 웹 클라이언트 값을 가져와서 수동으로 GoogleSignInOptions 생성
        val googleCfg = AppContextHolder.instance.getIdpConfig(AuthType.GOOGLE)
        val webClientId = googleCfg?.webClientId ?: ""
        if (webClientId.isEmpty()) {
            val resp = GameResponse()
            resp.result = 0
            resp.errorCode = -533
            resp.errorMessage = "Google authorization setting error.(or webClientId is null)"
            return ApiResult(resp)
        }

        val defaultOptions = GoogleSignInOptions.k
        HashSet<Scope>()
        HashMap<Any, Any>()
        Checks.checkNotNull(defaultOptions)
        // The new options copy every setting from defaultOptions, except that webClientId is
        // forced in as the server client id.
        val scopes = HashSet(defaultOptions.b)
        val serverAuthCodeRequested = defaultOptions.e
        val forceCodeForRefreshToken = defaultOptions.f
        val serverClientId = defaultOptions.g
        val account = defaultOptions.c
        val hostedDomain = defaultOptions.h
        val extensions = GoogleSignInOptions.o(defaultOptions.i)
        val logSessionId = defaultOptions.j
        Checks.checkNotEmpty(webClientId)
        // Passes when defaultOptions has no server client id or the same one; fails if it holds
        // one that differs from webClientId.
        Checks.checkArgument(
            "two different server client ids provided",
            serverClientId == null || serverClientId == webClientId
        )
        scopes.add(GoogleSignInOptions.l)
        if (scopes.contains(GoogleSignInOptions.o)) {
            val scope = GoogleSignInOptions.n
            if (scopes.contains(scope)) {
                scopes.remove(scope)
            }
        }
        // Because l was added to scopes just above, scopes is never empty here, so m is always
        // added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.m)
        }
        val gso = GoogleSignInOptions(
            3, ArrayList(scopes), account, true, serverAuthCodeRequested, forceCodeForRefreshToken,
            webClientId, hostedDomain, extensions, logSessionId
        )

        // The client runs on the activity's main looper; Checks.requireNotNull fails with the
        // given message if that looper is null.
        val exceptionMapper = ExceptionMapper(6)
        val mainLooper = activity.mainLooper
        Checks.requireNotNull(mainLooper, "Looper must not be null.")
        val settings = ApiSettings(exceptionMapper, mainLooper)
        val client = GoogleSignInClientWrapper(activity, activity, AuthApis.signInApi, gso, settings)
        val resp = GameResponse()
        resp.result = 1
        resp.content = client
        return ApiResult(resp)
    }

    /**
     * After one successful init, repeated calls return result 1 at once without touching _activity
     * or the client.
     */
    override fun init(activity: Activity): ApiResult {
        if (_isInit) {
            val resp = GameResponse()
            resp.result = 1
            return ApiResult(resp)
        }

        _activity = activity
        _googleAccessToken = ""

        try {
            // Google Play 서비스 라이브러리 존재 여부 확인
            GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
        } catch (e: ClassNotFoundException) {
            val resp = GameResponse()
            resp.result = 0
            resp.errorCode = -516
            resp.errorMessage = "Not Find Google library..."
            return ApiResult(resp)
        }

        val apiRet = getGoogleSignInClient(activity)
        // Error code, message and detail from getGoogleSignInClient are passed through unchanged;
        // _isInit stays false, so a later init tries again.
        if (!apiRet.success) {
            val resp = GameResponse()
            resp.result = 0
            return ResponseHelper.failWith(resp, apiRet.errorCode, apiRet.errorMessage, apiRet.errorDetail, resp)
        }

        _googleSignInClient = apiRet.content as GoogleSignInClientWrapper
        _isInit = true

        val resp = GameResponse()
        resp.result = 1
        return ApiResult(resp)
    }

    @Throws(AuthException::class)
    override fun idpAutoLogin(activity: Activity): ApiResult {
        // The method returns only the value held by promiseLatch after await, so every completion
        // path below must resolve it.
        val promiseLatch = ResponseCallback2()

        val client = _googleSignInClient
        val apiClient = client.apiClient
        val context = client.context
        val options = client.apiOptions as GoogleSignInOptions
        // In mode 3 auto-login answers with a ready-made result that has no account and status
        // code 4, instead of contacting the sign-in API.
        val isNoImplementation = client.signInMode == 3
        val logger = SignInHelper.logger
        logger.debug("silentSignIn()")
        logger.debug("getEligibleSavedSignInResult()")
        Checks.checkNotNull(options)

        // 저장된 로그인 결과가 유효하면 그대로 사용한다.
        val optionsStorage = SignInStorage.getInstance(context)
        val savedOptions = synchronized(optionsStorage) {
            optionsStorage.savedOptions as GoogleSignInOptions?
        }
        var savedResult: SignInResult? = null
        if (savedOptions != null) {
            // Stored options are reused only when they match the current ones on c, the current
            // options do not set e, g agrees whenever the current options set d, and the stored
            // d() covers every element of the current d().
            if (savedOptions.c == options.c && !options.e &&
                (!options.d || (savedOptions.d && Objects.equals(options.g, savedOptions.g))) &&
                HashSet(savedOptions.d()).containsAll(HashSet(options.d()))
            ) {
                val accountStorage = SignInStorage.getInstance(context)
                val savedAccount = synchronized(accountStorage) {
                    accountStorage.savedAccount as GoogleSignInAccount?
                }
                // The stored account counts only if the current time in seconds is more than 300
                // below its g. With g at 10,000, a time of 9,600 qualifies but 9,800 does not.
                if (savedAccount != null && System.currentTimeMillis() / 1000L < savedAccount.g - 300L) {
                    savedResult = SignInResult(savedAccount, Status.e)
                }
            }
        }

        val resultWrapper: PendingResultWrapper
        // Each branch yields a PendingResultWrapper: a result completed at once from storage, a
        // completed result for mode 3, or a SilentSignInCall queued on the client's dispatcher
        // that completes later.
        if (savedResult != null) {
            logger.debug("Eligible saved sign in result found")
            val result = StatusPendingResult(apiClient, 1)
            result.h0(savedResult)
            resultWrapper = PendingResultWrapper(result)
        } else if (isNoImplementation) {
            val noImplementationResult = SignInResult(null, Status(4, null, null, null))
            val result = StatusPendingResult(apiClient, 1)
            result.h0(noImplementationResult)
            resultWrapper = PendingResultWrapper(result)
        } else {
            logger.debug("trySilentSignIn()")
            val silentSignIn = SilentSignInCall(apiClient, context, options)
            apiClient.dispatcher.enqueue(0, silentSignIn)
            resultWrapper = PendingResultWrapper(silentSignIn)
        }

        val converter = GoogleSignInClientWrapper.resultConverter
        val source = TaskCompletionSource<GoogleSignInAccount>()
        // The bridge, registered through c0, converts the pending result with resultConverter and
        // completes source; the listener below consumes the task of source.
        val bridge = PendingResultTaskBridge(resultWrapper, source, converter)
        resultWrapper.pendingResult.c0(bridge)

        // Success resolves result 1. An AuthException from handleGoogleSignInAccount becomes
        // result 0 with its code and message, and a null message becomes empty.
        source.task.addOnCompleteListener { taskCb ->
            try {
                handleGoogleSignInAccount(taskCb)

                val resp = GameResponse()
                resp.result = 1
                promiseLatch.resolve(ApiResult(resp))
            } catch (cj: AuthException) {
                try {
                    val resp = GameResponse()
                    resp.result = 0
                    resp.errorCode = cj.errorCode
                    resp.errorMessage = cj.errorMessage ?: ""
                    promiseLatch.resolve(ApiResult(resp))
                } catch (e: AuthException) {
                    JoypleLogger.a("$TAG Google SilentSignIn Error : ${e.errorCode}, ${e.errorMessage}")
                }
            }
        }

        promiseLatch.await()
        return promiseLatch.value as ApiResult
    }

    @Throws(AuthException::class)
    override fun idpLogin(activity: Activity): ApiResult {
        val promiseLatch = ResponseCallback2()

        val client = _googleSignInClient
        val options = client.apiOptions as GoogleSignInOptions
        val context = client.context
        val intent: Intent
        // Mode 3 and every mode other than 4 override the intent's action; mode 4 keeps the action
        // set by createSignInIntent.
        val signInMode = client.signInMode
        if (signInMode == 3) {
            SignInHelper.logger.debug("getFallbackSignInIntent()")
            intent = SignInHelper.createSignInIntent(context, options)
            intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
        } else if (signInMode == 4) {
            intent = SignInHelper.createSignInIntent(context, options)
        } else {
            SignInHelper.logger.debug("getNoImplementationSignInIntent()")
            intent = SignInHelper.createSignInIntent(context, options)
            intent.action = "com.google.android.gms.auth.NO_IMPL"
        }

        // requestCode and resultCode are not checked; the outcome depends only on what
        // parseSignInResult makes of data.
        JoypleProxyActivity.startForResult(activity, intent, object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                try {
                    val task = SignInResultParser.parseSignInResult(data)
                    handleGoogleSignInAccount(task)

                    val resp = GameResponse()
                    resp.result = 1
                    promiseLatch.resolve(ApiResult(resp))
                } catch (cj: AuthException) {
                    val resp = GameResponse()
                    resp.result = 0
                    resp.errorCode = cj.errorCode
                    resp.errorMessage = cj.errorMessage ?: ""
                    // Unlike idpAutoLogin, the failure response is resolved through
                    // ResponseHelper.resolveWith rather than a direct resolve.
                    ResponseHelper.resolveWith(resp, promiseLatch)
                }
            }
        })

        promiseLatch.await()
        return promiseLatch.value as ApiResult
    }

    override fun isAccountChangeable(): Boolean {
        return true
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun notifySessionStatus() {
        PushPrefs.updateSessionStatus(AppContextHolder.instance.context, authType)
    }

    override fun setExtraData(bundle: Bundle?) {
        // A null bundle or a missing key gives an empty token; _hasExternalToken is true only when
        // the token has non-blank text.
        _googleAccessToken = bundle?.getString("sns_access_token") ?: ""
        _hasExternalToken = !StringUtils.isBlank(_googleAccessToken)
    }

    /**
     * Only GoogleSignInApiException is translated. Status 12501 becomes -501 with a cancel
     * message, and any other status becomes -528 with the code in the text, so 7 gives "Google
     * Auth Error (7)". Null account fields are stored as empty strings.
     */
    @Throws(AuthException::class)
    private fun handleGoogleSignInAccount(task: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount = task.getResult(GoogleSignInApiException::class.java)
            _googleAccessToken = account.b ?: ""
            _googleUserId = account.a ?: ""
            _googleImageUrl = account.e?.toString() ?: ""
        } catch (e: GoogleSignInApiException) {
            JoypleLogger.a("$TAG Google SignInResult : failed code = ${e.statusCode}")
            var errorMessage = "Google Auth Error (${e.statusCode})"
            var errorCode = -528

            if (e.statusCode == 12501) {
                errorCode = -501
                errorMessage = "User canceled log in."
            }

            throw AuthException(null, errorMessage, errorCode, 0)
        }
    }

    /**
     * Hands the current token to AuthTokenUtil.clearToken, and that token is empty if no sign-in
     * stored one. A failure there is only logged, and the finally block clears the fields when
     * isAllClean whether or not clearToken succeeded.
     */
    private fun clearAccountTokens(isAllClean: Boolean) {
        try {
            AuthTokenUtil.clearToken(_activity, _googleAccessToken)
        } catch (e: Exception) {
            JoypleLogger.a("$TAG clearToken Exception : ${e.message}")
        } finally {
            if (isAllClean) {
                _googleAccessToken = ""
                _googleUserId = ""
                _googleImageUrl = ""
            }
        }
    }
}
