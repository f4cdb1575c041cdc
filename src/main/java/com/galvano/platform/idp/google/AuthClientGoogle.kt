/*
 * Implements Google sign-in for the AuthClient contract on top of the GoogleSignInClient that init
 * builds from the configured web client id. idpAutoLogin runs a silent sign-in, which reuses a
 * still-valid stored sign-in. idpLogin launches the sign-in intent through JoypleProxyActivity.
 * Both block on a MutexLock until their asynchronous outcome arrives, and both call
 * handleGoogleSignInAccount, which stores token, user id and image URL or throws a
 * JoypleException with a mapped code. init must succeed before authExpires, idpAutoLogin or
 * idpLogin, because all three read the lateinit client.
 */
package com.galvano.platform.idp.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import java.util.HashMap

class AuthClientGoogle : AuthClient() {

    companion object {
        private const val TAG = "AuthClientGoogle"
    }

    /**
     * Set at the start of a first init, before the library check, so it is assigned even when init
     * later fails; clearAccountTokens hands it to GoogleAuthUtil.
     */
    private lateinit var _activity: Activity
    /**
     * Assigned only when init succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _googleSignInClient: GoogleSignInClient
    private var _googleAccessToken: String = ""
    private var _googleUserId: String = ""
    private var _googleImageUrl: String = ""
    private var _isInit = false
    private var _hasExternalToken = false

    /**
     * Sign-out is issued at once, but token clearing and field resets run later on a worker thread,
     * so the getters may still return old values just after this returns.
     */
    override fun authExpires(isAllClean: Boolean) {
        _googleSignInClient.signOut() // 구글 계정 로그아웃

        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) { clearAccountTokens(isAllClean) }
    }

    /**
     * accountTaskType is ignored and the image URL is left out; a new map is built on each call.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        val accountInfo: MutableMap<String, Any> = HashMap()
        accountInfo["login_type"] = getAuthType().loginType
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
     * A missing configuration or an empty webClientId returns error -533 before any options are
     * built.
     */
    private fun getGoogleSignInClient(activity: Activity): JoypleResult<GoogleSignInClient> {
        // 게임 설정의 웹 클라이언트 값을 가져와서 수동으로 GoogleSignInOptions 생성
        val googleCfg = JoypleGameInfoManager.GetInstance().getAuthProvider(AuthType.GOOGLE)
        val webClientId = googleCfg?.authProviderId ?: ""
        if (webClientId.isEmpty()) {
            return JoypleResult.GetFailResult(-533, "Google authorization setting error.(or webClientId is null)")
        }

        // The default sign-in options with the id token for webClientId (the server client id)
        // and the email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        return JoypleResult.GetSuccessResult(GoogleSignIn.getClient(activity, gso))
    }

    /**
     * After one successful init, repeated calls return success at once without touching _activity
     * or the client.
     */
    override fun init(activity: Activity): JoypleResult<Void> {
        if (_isInit) {
            return JoypleResult.GetSuccessResult()
        }

        _activity = activity
        _googleAccessToken = ""

        try {
            // Google Play 서비스 라이브러리 존재 여부 확인
            GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
        } catch (e: NoClassDefFoundError) {
            return JoypleResult.GetFailResult(-516, "Not Find Google library...")
        }

        val apiRet = getGoogleSignInClient(activity)
        // Error code and message from getGoogleSignInClient are passed through unchanged;
        // _isInit stays false, so a later init tries again.
        if (!apiRet.isSuccess) {
            return JoypleResult.GetFailResult(apiRet)
        }

        _googleSignInClient = apiRet.content!!
        _isInit = true

        return JoypleResult.GetSuccessResult()
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        // The method returns only the value held by promiseLatch after lock, so every completion
        // path below must resolve it.
        val promiseLatch = MutexLock.CreateLock<JoypleResult<Void>>()

        // 저장된 로그인 결과가 유효하면 그대로 사용한다. Otherwise the sign-in API is asked
        // without any UI.
        _googleSignInClient.silentSignIn().addOnCompleteListener { taskCb ->
            try {
                handleGoogleSignInAccount(taskCb)
                promiseLatch.unlockWithContent(JoypleResult.GetSuccessResult())
            } catch (cj: JoypleException) {
                JoypleLogger.d("$TAG Google SilentSignIn Error : ${cj.errorCode}, ${cj.errorMessage}")
                promiseLatch.unlockWithContent(JoypleResult.GetFailResult(cj.errorCode, cj.errorMessage))
            }
        }

        promiseLatch.lock()
        return promiseLatch.content
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        val promiseLatch = MutexLock.CreateLock<JoypleResult<Void>>()

        val intent: Intent = _googleSignInClient.signInIntent

        // requestCode and resultCode are not checked; the outcome depends only on what the
        // sign-in result in data holds.
        JoypleProxyActivity.RunJoypleActivity(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleGoogleSignInAccount(task)
                    promiseLatch.unlockWithContent(JoypleResult.GetSuccessResult())
                } catch (cj: JoypleException) {
                    promiseLatch.unlockWithContent(JoypleResult.GetFailResult(cj.errorCode, cj.errorMessage))
                }
            }
        })

        promiseLatch.lock()
        return promiseLatch.content
    }

    override fun isAccountChangeable(): Boolean {
        return true
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun notifySessionStatus() {
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    override fun setExtraData(bundle: Bundle?) {
        // A null bundle or a missing key gives an empty token; _hasExternalToken is true only when
        // the token has non-blank text.
        _googleAccessToken = bundle?.getString("sns_access_token") ?: ""
        _hasExternalToken = _googleAccessToken.isNotBlank()
    }

    /**
     * Only ApiException is translated. Status 12501 becomes -501 with a cancel message, and any
     * other status becomes -528 with the code in the text, so 7 gives "Google Auth Error (7)".
     * Null account fields are stored as empty strings.
     */
    @Throws(JoypleException::class)
    private fun handleGoogleSignInAccount(task: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
            _googleAccessToken = account.idToken ?: ""
            _googleUserId = account.id ?: ""
            _googleImageUrl = account.photoUrl?.toString() ?: ""
        } catch (e: ApiException) {
            JoypleLogger.d("$TAG Google SignInResult : failed code = ${e.statusCode}")
            var errorMessage = "Google Auth Error (${e.statusCode})"
            var errorCode = -528

            if (e.statusCode == 12501) {
                errorCode = -501
                errorMessage = "User canceled log in."
            }

            throw JoypleException(errorCode, errorMessage)
        } catch (e: Exception) {
            // A task that ended without an ApiException (for example with no Play services at
            // all) is reported like any other sign-in failure.
            throw JoypleException(-528, "Google Auth Error (${e.message})")
        }
    }

    /**
     * Hands the current token to GoogleAuthUtil.clearToken, and that token is empty if no sign-in
     * stored one. A failure there is only logged, and the finally block clears the fields when
     * isAllClean whether or not clearToken succeeded.
     */
    private fun clearAccountTokens(isAllClean: Boolean) {
        try {
            GoogleAuthUtil.clearToken(_activity, _googleAccessToken)
        } catch (e: Exception) {
            JoypleLogger.d("$TAG clearToken Exception : ${e.message}")
        } finally {
            if (isAllClean) {
                _googleAccessToken = ""
                _googleUserId = ""
                _googleImageUrl = ""
            }
        }
    }
}
