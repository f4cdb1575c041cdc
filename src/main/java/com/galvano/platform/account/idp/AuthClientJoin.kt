/*
 * Handles sign-up entry by email. setExtraData copies the email and password out of a Bundle, and
 * getAccountInfo turns them into a request map whose keys depend on the task type. The client
 * reports AuthType.JOIN, but both the link map and the saved login type use EMAIL instead. Init,
 * auto login and login succeed without doing anything, so setExtraData must run before
 * getAccountInfo, or the map carries empty strings.
 */
package com.galvano.platform.account.idp

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager

/**
 * @brief 회원가입(이메일) 유입 인증 처리 클래스
 *  로그인 타입이 이메일로 세팅 되지만 로그인 기능은 직접적으로 지원하지 않음.
 */
class AuthClientJoin : AuthClient() {

    // 회원가입 유입 이메일
    private var _emall = ""
    // 회원가입 유입 패스워드
    private var _password = ""

    override fun getAuthType(): AuthType {
        return AuthType.JOIN
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    override fun getAccountInfo(accountTaskType: AuthClient.AccountTaskType): Map<String, Any> {
        // For LINK, the email goes under uid and the password under sns_key, tagged with the EMAIL
        // login type. Any other task gets email, pw and device_collect_state 1, with no login_type
        // key.
        return if(accountTaskType == AccountTaskType.LINK) {
            HashMap<String, Any>().apply{
                put("login_type", AuthType.EMAIL.loginType)
                put("uid", _emall)
                put("sns_key", _password)
            }
        } else {
            HashMap<String, Any>().apply{
                put("email", _emall)
                put("pw", _password)
                put("device_collect_state", 1)
            }
        }
    }

    override fun setExtraData(extraData: Bundle?) {
        // A null Bundle or a missing key gives an empty string rather than null, so the map never
        // holds null values.
        _emall = extraData?.getString("email").orEmpty()
        _password = extraData?.getString("pw").orEmpty()
    }

    override fun isAccountChangeable(): Boolean {
        return false
    }

    override fun isAccountLinkable(): Boolean {
        return false
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {
        // EMAIL is saved rather than getAuthType's JOIN, which matches the login type sent in the
        // link map.
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), AuthType.EMAIL)
    }

    override fun authExpires(isAllClean: Boolean) {

    }
}
