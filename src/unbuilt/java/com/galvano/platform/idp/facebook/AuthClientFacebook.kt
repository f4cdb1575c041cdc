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
import unnamed.AccountTaskType
import unnamed.ApiResult
import unnamed.AppContextHolder
import unnamed.AuthClient
import unnamed.AuthException
import unnamed.AuthType
import unnamed.GameResponse
import unnamed.PushPrefs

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
        FacebookService.getInstance().expires()
    }

    /**
     * accountTaskType is not consulted; values are those left by the last login or setExtraData,
     * or empty strings if none ran.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        return hashMapOf<String, Any>(
            "login_type" to authType.loginType,
            "sns_access_token" to _facebookAccessToken,
            "email" to _facebookEmail,
            "id" to _facebookUserId
        )
    }

    override fun getAuthType(): AuthType = AuthType.FACEBOOK

    override fun getIdpImageUrl(): String = FacebookService.getInstance().getImageUrl(_activity!!)

    override fun getIdpUserId(): String = _facebookUserId

    override fun idpAutoLogin(activity: Activity): ApiResult {
        val fbService = FacebookService.getInstance()

        val autoResponse = fbService.autoLogin()
        // On success the caller gets a new response with result 1 instead of the service's own
        // response. On failure the service response is returned unchanged and the fields keep
        // their old values.
        if (autoResponse.success) {
            _facebookAccessToken = fbService.accessToken
            _facebookUserId = fbService.userId
            _facebookEmail = fbService.email

            val sucResp = GameResponse()
            sucResp.result = 1
            return ApiResult(sucResp)
        }

        return autoResponse
    }

    @Throws(AuthException::class)
    override fun idpLogin(activity: Activity): ApiResult {
        // Fields are not refreshed on this path, so user id and email keep what an earlier login
        // stored while the token comes from the bundle.
        if (_isExternalToken) {
            val sucResp = GameResponse()
            sucResp.result = 1
            return ApiResult(sucResp)
        }

        val fbService = FacebookService.getInstance()

        // The return value of login is not inspected; the method reports result 1 unless login
        // throws.
        fbService.login(activity)
        _facebookAccessToken = fbService.accessToken
        _facebookUserId = fbService.userId
        _facebookEmail = fbService.email

        val sucResp = GameResponse()
        sucResp.result = 1
        return ApiResult(sucResp)
    }

    @Throws(AuthException::class)
    override fun init(activity: Activity): ApiResult {
        if (_isInit) {
            val sucResp = GameResponse()
            sucResp.result = 1
            return ApiResult(sucResp)
        }

        _facebookAccessToken = ""

        val fbService = FacebookService.getInstance()
        val initResponse = fbService.init(activity)
        // On failure _isInit stays false, so the next init call tries again, and the token cleared
        // above is not restored.
        if (initResponse.success) {
            _isInit = true
            _activity = activity
        }
        return initResponse
    }

    override fun isAccountChangeable(): Boolean = true

    override fun isAccountLinkable(): Boolean = true

    override fun notifySessionStatus() {
        PushPrefs.updateSessionStatus(AppContextHolder.instance.context, authType)
    }

    override fun setExtraData(bundle: Bundle?) {
        // A null bundle or a missing key gives an empty token, yet the flag is still set.
        _facebookAccessToken = bundle?.getString("sns_access_token") ?: ""
        _isExternalToken = true
    }
}
