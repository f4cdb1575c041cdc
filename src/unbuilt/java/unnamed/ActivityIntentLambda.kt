/*
 * Runs one of several login-related actions against the given activity, chosen by type. Type 0
 * opens the login flow using the shared server settings. Type 1 obtains a server auth code and,
 * when a session exists, posts it to the third-party collect endpoint. The remaining types return
 * an Intent for a main activity, and some of them fetch user info first. A failed user-info fetch
 * is thrown as AuthException instead of returning an Intent.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.galvano.platform.account.ui.JoypleMainActivity
import com.galvano.platform.account.ui.compose.ComposeMainActivity
import com.galvano.platform.common.log.JoypleLogger

/**
 * invoke returns Unit for types 0 and 1 and an Intent for every other type, so a caller must know
 * which type it built before using the result.
 */
class ActivityIntentLambda(val activity: Activity, val type: Int) : () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                ZipUtils.inProgress = false
                val activity = this.activity
                val tag = AppSettings.TAG
                val appSettings = ServerConfig.settings
                // The host and the game and login URLs are read from the shared ServerConfig
                // settings, and a CallbackAdapter built with 2 is passed as the login callback.
                AuthService.openLogin(activity, appSettings.gameHost, appSettings.gameUrl, appSettings.loginUrl, CallbackAdapter(2))
                return Unit
            }
            1 -> {
                val providerLazy = AuthCodeProvider.lazyInstance
                val provider = ContentSetter.authCodeProvider()
                val context = this.activity
                val authResult: AuthResult = try {
                    val client = provider.getClient(context)
                    // If the provider has no client, the result gets status 1 and empty data
                    // instead of an exception being thrown.
                    client?.requestServerAuthCode() ?: run {
                        val apiResult = ApiResult()
                        apiResult.status = 1
                        apiResult.data = ""
                        AuthResult(apiResult)
                    }
                } catch (exception: AuthException) {
                    val code = exception.code
                    val message = exception.errorMessage
                    val apiResult = ApiResult()
                    apiResult.status = 0
                    apiResult.errorCode = code
                    apiResult.errorMessage = message ?: ""
                    AuthResult(apiResult)
                }
                if (authResult.isSuccess) {
                    val tag = NationShareHelper.TAG
                    val helper = NationShareHolder.instance
                    // On success, data is cast to String and sent as the auth token; any other
                    // payload type would throw ClassCastException here.
                    val authToken = authResult.data as String
                    val sessionLazy = LoginSession.lazyInstance
                    // Collection runs only when the session holds an access token; otherwise the
                    // action just logs and returns.
                    if (TextUtils.isEmpty(SessionProvider.session().accessToken)) {
                        JoypleLogger.a(tag + " collectThirdPartyInfo fail : Not Joyple Login")
                    } else {
                        // Builds a request to the account host's /v2/thirdparty/collect path
                        // carrying auth_type 8 and auth_token; method 2 and content type 3 are
                        // passed through unchanged.
                        val url = SdkUtils.buildUrl("account", "/v2/thirdparty/collect", StringBuilder())
                        val clientRequest = ClientRequest(url)
                        clientRequest.method = 2
                        clientRequest.contentType = 3
                        (clientRequest.params as MutableMap<Any?, Any?>).put("auth_type", 8)
                        val request = RequestHelper.withParam(clientRequest.params as MutableMap<Any?, Any?>, "auth_token", authToken, clientRequest)
                        val logTag = LogFormatter.concat(NationShareHelper.TAG, "collectThirdPartyInfo", StringBuilder())
                        // The response goes to a callback whose log tag is the helper's TAG
                        // followed by collectThirdPartyInfo.
                        HttpClient.send(request, ResponseCallback(logTag, ResponseLogger(14)))
                    }
                }
                return Unit
            }
            2 -> {
                val sessionLazy = LoginSession.lazyInstance
                val session = SessionProvider.session()
                val tag = AppSettings.TAG
                val context = ServerConfig.settings.context
                // The tokens saved under accessToken and refreshToken are loaded into the session,
                // with null as the default, before user info is fetched.
                session.setTokens(LoginPrefs.get(context).getString("accessToken", null), LoginPrefs.get(context).getString("refreshToken", null))
                val userInfoLazy = UserInfoFetcher.userInfoLazy
                val fetcher = FetcherProvider.userInfoFetcher()
                val activity = this.activity
                // If the fetch fails, its code, message and data are thrown as AuthException, so
                // no Intent is built.
                val userInfo = UserInfoFetcher.fetchUserInfo(activity)
                if (!userInfo.isSuccess) {
                    throw AuthException(userInfo.errorCode, userInfo.errorMessage, userInfo.errorData)
                }
                val bundle = Bundle()
                bundle.putInt("joyple_main_ui_type", 3)
                val intent = Intent(this.activity, JoypleMainActivity::class.java)
                intent.putExtras(bundle)
                return intent
            }
            3 -> {
                // Type 3 skips the user-info check and only sets joyple_main_ui_type to 5, whereas
                // types 2 and the fallback use 3.
                val bundle2 = Bundle()
                bundle2.putInt("joyple_main_ui_type", 5)
                val intent2 = Intent(this.activity, JoypleMainActivity::class.java)
                intent2.putExtras(bundle2)
                return intent2
            }
            else -> {
                // This works like type 2 but does not restore saved tokens, and it targets
                // ComposeMainActivity.
                val userInfoLazy = UserInfoFetcher.userInfoLazy
                val fetcher = FetcherProvider.userInfoFetcher()
                val userInfo = UserInfoFetcher.fetchUserInfo(this.activity)
                if (!userInfo.isSuccess) {
                    throw AuthException(userInfo.errorCode, userInfo.errorMessage, userInfo.errorData)
                }
                val bundle3 = Bundle()
                bundle3.putInt("joyple_main_ui_type", 3)
                val intent3 = Intent(this.activity, ComposeMainActivity::class.java)
                intent3.putExtras(bundle3)
                return intent3
            }
        }
    }
}
