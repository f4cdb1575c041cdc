/*
 * Adapts the FacebookService singleton to the AuthClient contract. init runs the service setup
 * once and keeps the activity. idpLogin and idpAutoLogin copy the service's access token, user id
 * and email into fields, which getAccountInfo and getIdpUserId then report. setExtraData supplies
 * an access token from outside, and idpLogin then succeeds without contacting the service until
 * authExpires clears that flag.
 */
package com.galvano.platform.idp.facebook

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager

class AuthClientFacebook : AuthClient() {
    private var _activity: Activity? = null
    private var _facebookAccessToken: String = ""
    private var _facebookUserId: String = ""
    private var _facebookEmail: String = ""
    private var _isExternalToken = false
    private var _isInit = false

    /**
     * With isAllClean false the cached identity survives, but the external-token flag and the
     * service session are still dropped.
     */
    override fun authExpires(isAllClean: Boolean) {
        if (isAllClean) {
            _facebookAccessToken = ""
            _facebookUserId = ""
            _facebookEmail = ""
        }
        _isExternalToken = false
        FacebookService.instance.expires()
    }

    /**
     * accountTaskType is not consulted; values are those left by the last login or setExtraData,
     * or empty strings if none ran.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        return hashMapOf<String, Any>(
            "login_type" to getAuthType().loginType,
            "sns_access_token" to _facebookAccessToken,
            "email" to _facebookEmail,
            "id" to _facebookUserId
        )
    }

    override fun getAuthType(): AuthType = AuthType.FACEBOOK

    override fun getIdpImageUrl(): String = FacebookService.instance.getImageUrl(_activity!!)

    override fun getIdpUserId(): String = _facebookUserId

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        val fbService = FacebookService.instance

        val autoResponse = fbService.autoLogin()
        // On success the caller gets a new response with result 1 instead of the service's own
        // response. On failure the service response is returned unchanged and the fields keep
        // their old values.
        if (autoResponse.isSuccess) {
            _facebookAccessToken = fbService.getAccessToken()
            _facebookUserId = fbService.getUserId()
            _facebookEmail = fbService.getEmail()

            return JoypleResult.GetSuccessResult()
        }

        return autoResponse
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        // Fields are not refreshed on this path, so user id and email keep what an earlier login
        // stored while the token comes from the bundle.
        if (_isExternalToken) {
            return JoypleResult.GetSuccessResult()
        }

        val fbService = FacebookService.instance

        // A failed or canceled login is reported as it is, and the fields keep their old values.
        val loginResponse = fbService.login(activity)
        if (!loginResponse.isSuccess) {
            return loginResponse
        }
        _facebookAccessToken = fbService.getAccessToken()
        _facebookUserId = fbService.getUserId()
        _facebookEmail = fbService.getEmail()

        return JoypleResult.GetSuccessResult()
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        if (_isInit) {
            return JoypleResult.GetSuccessResult()
        }

        _facebookAccessToken = ""

        val fbService = FacebookService.instance
        val initResponse = fbService.init(activity)
        // On failure _isInit stays false, so the next init call tries again, and the token cleared
        // above is not restored.
        if (initResponse.isSuccess) {
            _isInit = true
            _activity = activity
        }
        return initResponse
    }

    override fun isAccountChangeable(): Boolean = true

    override fun isAccountLinkable(): Boolean = true

    override fun notifySessionStatus() {
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    override fun setExtraData(bundle: Bundle?) {
        // A null bundle or a missing key gives an empty token and leaves the flag unset.
        val token = bundle?.getString("sns_access_token")
        _facebookAccessToken = token ?: ""
        _isExternalToken = !token.isNullOrEmpty()
    }
}
