/*
 * Signs a user in through the Apple web login shown in a custom tab and keeps the returned tokens
 * for the account server. idpLogin opens the tab and blocks until onCustomTabResult delivers a
 * result. On success it hands the result to storeWebAuthResult, which saves the access token,
 * id_token and nonce, and takes the sub claim of the id_token as the user id. getAccountInfo
 * builds the map for each account task from those four fields, and authExpires clears them. Auto
 * login and init do nothing and report success.
 */
package com.galvano.platform.idp.apple

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.MutexLock
import unnamed.ProxyCustomTabActivity
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject

class AuthClientApple : AuthClient() {

    /**
     * All four fields start empty. storeWebAuthResult replaces them together, and
     * authExpires(true) clears them together.
     */
    private var _appleAccessToken: String = ""
    private var _appleIdToken: String = ""
    private var _appleNonce: String = ""
    private var _appleId: String = ""


    /**
     * Decodes the middle segment of the id_token as unpadded URL-safe Base64 JSON and returns its
     * sub claim; for example, "h.p.s" decodes "p". A token with no second segment, or no sub
     * claim, yields "". Bad Base64 or bad JSON also yields "" after a debug log.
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

    override fun getAuthType(): AuthType {
        return AuthType.APPLE
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun isAccountChangeable(): Boolean {
        return true
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        // The lock makes this call synchronous: the caller's thread waits in locker.lock() until
        // onCustomTabResult unlocks it with a result.
        val locker: MutexLock<JoypleResult<Void>> = MutexLock.CreateLock()

        JoypleProxyActivity.launch(activity, null, object : ProxyCustomTabActivity() {
            override fun getCustomTabUri(): Uri {
                val baseUrl = JoypleServer.getInstance().accountServerUrl

                // The base URL comes from the account server, and unlike getIAAUrl there is no
                // fallback host.
                val gameCode = JoypleGameInfoManager.GetInstance().gameCode
                // For example, with base "B" and game code 7 the tab opens
                // B/v2/thirdparty/auth/web?game_code=7&login_type=SIGN_IN_WITH_APPLE&event_type=TOKEN.
                val url = "$baseUrl$APPLE_WEB_LOGIN_URI" +
                        "?game_code=$gameCode" +
                        "&login_type=SIGN_IN_WITH_APPLE" +
                        "&event_type=$AUTH_EVENT_TYPE"

                val uri = Uri.parse(url)
                JoypleLogger.debug("[AuthClientApple] getCustomTabUri : $uri")
                return uri
            }

            override fun onCustomTabResult(joypleResult: JoypleResult<JSONObject>) {
                JoypleLogger.debug("[AuthClientApple] onCustomTabResult : $joypleResult")
                // A failed tab result is passed on with its code, message and data unchanged.
                if (!joypleResult.isSuccess) {
                    locker.unlockWithContent(JoypleResult.GetFailResult(
                        joypleResult.errorCode,
                        joypleResult.errorMessage,
                        joypleResult.errorData
                    ))
                    return
                }

                // The fields are overwritten before the check, so a result without an id_token
                // still replaces the stored tokens and then becomes failure -522.
                val parsed = storeWebAuthResult(joypleResult.content)
                if (!parsed) {
                    locker.unlockWithContent(JoypleResult.GetFailResult(-522, "Apple web auth result has no id_token."))
                    return
                }

                locker.unlockWithContent(JoypleResult.GetSuccessResult())
            }
        })

        locker.lock()
        // This is non-null because each branch of onCustomTabResult unlocks with a result before
        // returning.
        return locker.content!!
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {
        // Stores APPLE as the login type in shared preferences.
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    /**
     * A null result sets all four fields to "" and returns false. Otherwise, missing keys become
     * "" through optString.
     */
    internal fun storeWebAuthResult(result: JSONObject?): Boolean {
        _appleAccessToken = result?.optString(RESULT_KEY_ACCESS_TOKEN) ?: ""
        _appleIdToken = result?.optString(RESULT_KEY_ID_TOKEN) ?: ""
        _appleNonce = result?.optString(RESULT_KEY_NONCE) ?: ""
        _appleId = parseAppleId(_appleIdToken)

        // login succeeds only when an id_token was received.
        return _appleIdToken.length > 0
    }

    override fun getAccountInfo(type: AccountTaskType): MutableMap<String, Any> {
        // CHECK sends only the login type and the sub-derived id. VERITY adds the id_token as
        // sns_access_token, the access token as sns_key, and extra_data as the JSON text
        // {"service_type":"web"}. Any other task gets the id_token and nonce with service_type
        // "WEB".
        if (type == AccountTaskType.CHECK) {
            return HashMap<String, Any>().apply {
                put("login_type", getAuthType().loginType)
                put("id", _appleId)
            }
        } else if (type == AccountTaskType.VERITY) {
            return HashMap<String, Any>().apply {
                put("login_type", getAuthType().loginType)
                put("id", _appleId)
                put("sns_access_token", _appleIdToken)
                put("sns_key", _appleAccessToken)
                put("extra_data", JSONObject().apply {
                    put("service_type", "web")
                }.toString())
            }
        }
        return HashMap<String, Any>().apply {
            put("login_type", getAuthType().loginType)
            put("service_type", "WEB")
            put("id_token", _appleIdToken)
            put("nonce", _appleNonce)
        }
    }

    override fun authExpires(expired: Boolean) {
        // With false, the stored tokens are kept as they are.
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
