package com.galvano.platform.idp.google.play

import android.app.Activity
import android.os.Bundle
import unnamed.AccountTaskType
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.AuthClient
import unnamed.ConfigDefaults
import unnamed.JoypleAuthException
import unnamed.JoypleLoginPrefs
import unnamed.LoginType
import unnamed.ResultUtils

/**
 * IDP 인증 시 Google Play Service 를 이용하는 AuthClient
 */
class AuthClientGooglePlay : AuthClient() {
    override val authType: LoginType
        get() = LoginType.GOOGLE_PLAY
    override val idpImageUrl: String = ""
    override val idpUserId: String = ""

    override fun authExpires(isAllClean: Boolean) { }
    override fun setExtraData(bundle: Bundle?) { }

    override val isAccountChangeable: Boolean = false
    override val isAccountLinkable: Boolean = false

    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> = HashMap<String, Any>().apply {
        // The login type is sent as the fixed value 41, not as authType.code.
        put("login_type", 41)
        // Empty until idpLogin obtains a server auth code; init resets it before the game service
        // is initialised.
        put("auth_token", _googleServerAuthCode)
    }

    private var _isInit: Boolean = false

    private var _googleServerAuthCode: String = ""

    override fun idpAutoLogin(activity: Activity): AdResultWrapper {
        // Auto login only delegates to the game service and does not request a new server auth
        // code, so auth_token keeps its last value.
        return GooglePlayGameService.getInstance().autoLogIn(activity)
    }

    override fun idpLogin(activity: Activity): AdResultWrapper {
        return try {
            var response: AdResultWrapper?

            val innerActivity = activity

            // 로그인 검증
            response = GooglePlayGameService.getInstance().logIn(innerActivity)
            // The server auth code is requested only after sign-in succeeds. A failure in either
            // step is thrown and turned into resultCode 0 below.
            if (!response.isSuccess) {
                throw JoypleAuthException(response.code, response.message, response.detail)
            }

            // server auth code request.
            response = GooglePlayGameService.getInstance().requestServerAuthCode()
            if (response.isSuccess) {
                // Null data on success is stored as an empty string rather than failing the login.
                _googleServerAuthCode = response.data as String? ?: ""
            } else {
                throw JoypleAuthException(response.code, response.message, response.detail)
            }

            return AdResultWrapper(AdResultData().apply { resultCode = 1 })
        } catch (authException: JoypleAuthException) {
            // Only JoypleAuthException is mapped here, to its code and message; detail is dropped.
            // Other exceptions reach the caller.
            return authException.let {
                val resultData = AdResultData()
                resultData.resultCode = 0
                val errorMessage = it.message ?: ""
                resultData.errorCode = it.code
                resultData.errorMessage = errorMessage
                AdResultWrapper(resultData)
            }
        }
    }

    override fun init(activity: Activity): AdResultWrapper {
        // 이미 초기화가 진행된 경우
        if(_isInit) {
            return AdResultWrapper(AdResultData().apply { resultCode = 1 })
        }

        // 신규 접속의 경우 초기화 진행
        _googleServerAuthCode = ""
        val initResponse = GooglePlayGameService.getInstance().init(activity)
        if (!initResponse.isSuccess) {
            val failData = AdResultData().apply { resultCode = 0 }
            return ResultUtils.buildError(failData, initResponse.code, initResponse.message, initResponse.detail, failData)
        }

        // Set only after the service init succeeds, so a failed init runs again on the next call.
        _isInit = true

        return AdResultWrapper(AdResultData().apply { resultCode = 1 })
    }

    override fun notifySessionStatus() {
        // google
        val config = ConfigDefaults.DEFAULT_CONFIG
        JoypleLoginPrefs.saveLoginType(config.context, LoginType.GOOGLE)
    }
}
