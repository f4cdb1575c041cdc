/*
 * Connects the account layer to Google Play Games sign-in through the GooglePlayGameService
 * singleton. init runs the service init once and clears the stored server auth code. idpLogin logs
 * in, then requests a server auth code and keeps it, and getAccountInfo passes it on as
 * auth_token. A failure in either login step becomes a fail result with the error code and
 * message. Image URL, user ID, expiry and extra data do nothing here, and linking or changing the
 * account is reported as unsupported.
 */
package com.galvano.platform.idp.google.play

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager

/**
 * IDP 인증 시 Google Play Service 를 이용하는 AuthClient
 */
class AuthClientGooglePlay : AuthClient() {
    override fun getAuthType(): AuthType = AuthType.GOOGLE_PLAY
    override fun getIdpImageUrl(): String = ""
    override fun getIdpUserId(): String = ""

    override fun authExpires(isAllClean: Boolean) { }
    override fun setExtraData(bundle: Bundle?) { }

    override fun isAccountChangeable(): Boolean = false
    override fun isAccountLinkable(): Boolean = false

    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> = HashMap<String, Any>().apply {
            // The login type is sent as the fixed value 41, not as authType.loginType.
        put("login_type", 41)
        // Holds whatever the last successful idpLogin stored. It is empty before any login and
        // after init clears it.
        put("auth_token", _googleServerAuthCode)
    }

    /**
     * Set only after a successful service init and never reset here, so later init calls return
     * success at once without initialising again.
     */
    private var _isInit: Boolean = false

    /**
     * Starts empty and changes only in init, which clears it, and in idpLogin, which stores a
     * code.
     */
    private var _googleServerAuthCode: String = ""

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return GooglePlayGameService.instance.autoLogIn(activity)
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        return try {
            var response: JoypleResult<*>

            val innerActivity = activity

            // 로그인 검증
            response = GooglePlayGameService.instance.logIn(innerActivity)
            if (!response.isSuccess) {
                throw JoypleException(response.errorCode, response.errorMessage, response.errorData)
            }

            // server auth code request.
            response = GooglePlayGameService.instance.requestServerAuthCode()
            if (response.isSuccess) {
                // A null content is stored as an empty string.
                _googleServerAuthCode = response.content as String? ?: ""
            } else {
                throw JoypleException(response.errorCode, response.errorMessage, response.errorData)
            }

            return JoypleResult.GetSuccessResult()
        } catch (authException: JoypleException) {
            // Only JoypleException is mapped here, to its code and message; data is dropped.
            // Other exceptions reach the caller.
            return authException.let {
                JoypleResult.GetFailResult(it.errorCode, it.errorMessage)
            }
        }
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        // 이미 초기화가 진행된 경우
        if(_isInit) {
            return JoypleResult.GetSuccessResult()
        }

        // 신규 접속의 경우 초기화 진행
        _googleServerAuthCode = ""
        val initResponse = GooglePlayGameService.instance.init(activity)
        if (!initResponse.isSuccess) {
            // On failure _isInit stays false, so the next init call runs the service init again.
            return JoypleResult.GetFailResult(initResponse)
        }

        _isInit = true

        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {
        // google
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, AuthType.GOOGLE)
    }
}
