package com.galvano.platform.idp.apple

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject
import unnamed.AccountTaskType
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.AuthClient
import unnamed.ConfigStore
import unnamed.JoypleException
import unnamed.JoypleLoginPrefs
import unnamed.LoginType
import unnamed.MutexLock
import unnamed.ProxyCustomTabActivity
import unnamed.ResultHelper
import unnamed.ServerConfigHolder

class AuthClientApple : AuthClient() {

    private var _appleAccessToken: String = ""
    private var _appleIdToken: String = ""
    private var _appleNonce: String = ""
    private var _appleId: String = ""


    /**
     * This reads the "sub" claim from the second dot-separated segment, decoded as base64url
     * without padding. It returns "" when that segment is absent, is not JSON, or cannot be
     * decoded.
     */
    private fun parseAppleId(idToken: String): String {
        try {
            return idToken.split(".").getOrNull(1)
                ?.let { idTokenContent ->
                    val decoded = String(Base64.decode(idTokenContent, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
                    JSONObject(decoded).optString(CLAIM_SUB)
                } ?: ""

        } catch (ex: Exception) {
            JoypleLogger.debug("[AuthClientApple] failed to parse sub from id_token : " + ex.message)
            return ""
        }
    }

    override fun setExtraData(extraData: Bundle?) {

    }

    override fun getAuthType(): LoginType {
        return LoginType.APPLE
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun isAccountChangeable(): Boolean {
        return true
    }

    /**
     * This always reports success without contacting the provider. Tokens are only obtained
     * through idpLogin.
     */
    override fun idpAutoLogin(activity: Activity): AdResultWrapper {
        val resultData = AdResultData()
        resultData.status = 1
        return AdResultWrapper(resultData)
    }

    @Throws(JoypleException::class)
    override fun idpLogin(activity: Activity): AdResultWrapper {
        val locker: MutexLock<AdResultWrapper> = MutexLock()

        JoypleProxyActivity.launch(activity, null, object : ProxyCustomTabActivity() {
            override fun getCustomTabUri(): Uri {
                val baseUrl = ConfigStore.getInstance().getValue("account")

                // retryCount is sent as game_code. The base URL comes from the "account" config
                // value, and unlike getIAAUrl there is no fallback host.
                val gameCode = ServerConfigHolder.config.retryCount
                val url = "$baseUrl$APPLE_WEB_LOGIN_URI" +
                        "?game_code=$gameCode" +
                        "&login_type=SIGN_IN_WITH_APPLE" +
                        "&event_type=$AUTH_EVENT_TYPE"

                val uri = Uri.parse(url)
                JoypleLogger.debug("[AuthClientApple] getCustomTabUri : $uri")
                return uri
            }

            override fun onCustomTabResult(joypleResult: AdResultWrapper) {
                JoypleLogger.debug("[AuthClientApple] onCustomTabResult : $joypleResult")
                // A failed tab result is passed on with its original error code, message and
                // extra.
                if (!joypleResult.success) {
                    with(AdResultData()) {
                        status = 0
                        locker.setContentAndUnlock(ResultHelper.withError(
                            this,
                            joypleResult.errorCode,
                            joypleResult.message,
                            joypleResult.errorExtra,
                            this
                        ))
                    }
                    return
                }

                // A null data object stores empty tokens and fails the id_token check, which gives
                // error -522.
                val parsed = storeWebAuthResult(joypleResult.data as JSONObject?)
                if (!parsed) {
                    with(AdResultData()) {
                        status = 0
                        errorCode = -522
                        message = "Apple web auth result has no id_token."
                        ResultHelper.complete(this, locker)
                    }
                    return
                }

                with(AdResultData()) {
                    status = 1
                    ResultHelper.complete(this, locker)
                }
            }
        })

        locker.await()
        return locker.content!!
    }

    override fun init(activity: Activity): AdResultWrapper {
        val resultData = AdResultData()
        resultData.status = 1
        return AdResultWrapper(resultData)
    }

    override fun notifySessionStatus() {
        JoypleLoginPrefs.saveLoginType(ServerConfigHolder.config.context, getAuthType())
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    /**
     * All fields are overwritten on every call, so a result without tokens clears the earlier
     * ones. Missing keys become "".
     */
    internal fun storeWebAuthResult(result: JSONObject?): Boolean {
        _appleAccessToken = result?.optString(RESULT_KEY_ACCESS_TOKEN) ?: ""
        _appleIdToken = result?.optString(RESULT_KEY_ID_TOKEN) ?: ""
        _appleNonce = result?.optString(RESULT_KEY_NONCE) ?: ""
        _appleId = parseAppleId(_appleIdToken)

        // login succeeds only when an id_token was received.
        return _appleIdToken.length > 0
    }

    /**
     * CHECK sends only the login type and the sub. VERITY adds the id token as sns_access_token
     * and the access token as sns_key, with service_type "web" inside extra_data. Any other type
     * sends id_token and nonce with service_type "WEB" at the top level.
     */
    override fun getAccountInfo(type: AccountTaskType): MutableMap<String, Any> {
        if (type == AccountTaskType.CHECK) {
            return HashMap<String, Any>().apply {
                put("login_type", getAuthType().code)
                put("id", _appleId)
            }
        } else if (type == AccountTaskType.VERITY) {
            return HashMap<String, Any>().apply {
                put("login_type", getAuthType().code)
                put("id", _appleId)
                put("sns_access_token", _appleIdToken)
                put("sns_key", _appleAccessToken)
                put("extra_data", JSONObject().apply {
                    put("service_type", "web")
                }.toString())
            }
        }
        return HashMap<String, Any>().apply {
            put("login_type", getAuthType().code)
            put("service_type", "WEB")
            put("id_token", _appleIdToken)
            put("nonce", _appleNonce)
        }
    }

    /**
     * Only expired == true clears the stored state. A false value leaves the tokens untouched.
     */
    override fun authExpires(expired: Boolean) {
        if (expired) {
            _appleAccessToken = ""
            _appleIdToken = ""
            _appleNonce = ""
            _appleId = ""
        }
    }

    // Constants ////////////////////////////////////////////////////////////
    companion object {
        private const val AUTH_EVENT_TYPE = "TOKEN"
        private const val RESULT_KEY_ACCESS_TOKEN = "access_token"
        private const val RESULT_KEY_ID_TOKEN = "id_token"
        private const val RESULT_KEY_NONCE = "nonce"

        private const val CLAIM_SUB = "sub"
        private const val APPLE_WEB_LOGIN_URI = "/v2/thirdparty/auth/web"
    }
    ////////////////////////////////////////////////////////////////////////
}
