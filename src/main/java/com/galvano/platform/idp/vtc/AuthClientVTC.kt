/*
 * Connects VTC sign-in to the AuthClient contract. init reads the provider's client id and secret
 * from game info and passes them to VTCManager once, guarded by _isInit. idpLogin waits on
 * VTCManager.login and, on success, keeps the session's token and user id in fields.
 * getAccountInfo reports those fields as "sns_access_token" and "id". authExpires clears them only
 * on a full clean, but always signs out of the SDK.
 */
package com.galvano.platform.idp.vtc

import android.app.Activity
import android.os.Bundle

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger

class AuthClientVTC(): AuthClient() {
    companion object {
        private val TAG = "AuthClientVTC2"
    }

    override fun getAuthType(): AuthType {
        return AuthType.VTC
    }

    @Throws(JoypleException::class)
    override fun init(activity: Activity): JoypleResult<Void> {
        // Repeat calls return success without calling the SDK again; the flag is set only after
        // VTCManager.init has been called.
        if (_isInit) return JoypleResult.GetSuccessResult()

        // A disabled provider fails with -699 before any configuration lookup, and _isInit stays
        // false so a later call can retry.
        if (!JoypleGameInfoManager.GetInstance().vtcEnabled) {
            return JoypleResult.GetFailResult(-699, "VTC Auth unabled!!")
        }

        val vtcAuthInfo = JoypleGameInfoManager.GetInstance().getAuthProvider(AuthType.VTC)
            ?: return JoypleResult.GetFailResult(-531, "VTC authorization setting error.")

        val clientId = vtcAuthInfo.authProviderId
        val clientSecret = vtcAuthInfo.authProviderSecret
        JoypleLogger.d("[$TAG] VTC ClientId : $clientId")

        // VTCManager.init queues the SDK setup on the UI thread, so that setup may finish after
        // this method has already returned success.
        VTCManager.instance.init(activity, clientId, clientSecret)

        _isInit = true

        return JoypleResult.GetSuccessResult()
    }

    private var _isInit = false

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    @Throws(JoypleException::class)
    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        // Waits until an SDK login event supplies a result; a failed result is wrapped and passed
        // on.
        val vtcResult = VTCManager.instance.login(activity)

        if (!vtcResult.isSuccess) {
            return JoypleResult.GetFailResult(vtcResult)
        }

        // Missing content or values fall back to empty strings, so getAccountInfo never stores
        // null.
        _vtcAccessToken = vtcResult.content?.b()?:""
        _vtcUserId = vtcResult.content?.d()?.toString() ?: ""

        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    private var _vtcUserId : String = ""
    private var _vtcAccessToken : String = ""
    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    /**
     * With isAllClean false the stored token and id survive, so getAccountInfo still reports them
     * after the SDK logout.
     */
    override fun authExpires(isAllClean: Boolean) {
        if (isAllClean) {
            _vtcUserId = ""
            _vtcAccessToken = ""
        }

        VTCManager.instance.logout()
    }

    override fun isAccountChangeable(): Boolean {
        return true
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun setExtraData(extraData: Bundle?) {

    }

    /**
     * accountTaskType is not read, so every task gets the same map; before a successful idpLogin
     * both values are empty strings.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        val dicAccountInfo: MutableMap<String, Any> = HashMap<String, Any>()
        dicAccountInfo["login_type"] = this.getAuthType().loginType
        dicAccountInfo["id"] = _vtcUserId
        dicAccountInfo["sns_access_token"] = _vtcAccessToken

        return dicAccountInfo
    }
}
