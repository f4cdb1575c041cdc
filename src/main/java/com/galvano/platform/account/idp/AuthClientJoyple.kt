/*
 * Email-and-password client reporting AuthType.EMAIL. Credentials arrive through setExtraData and
 * leave through getAccountInfo. Unlike the guest and join clients, it allows both account change
 * and linking. The provider-side steps (init, auto login, login) succeed immediately, and
 * notifySessionStatus stores EMAIL as the login type.
 */
package com.galvano.platform.account.idp

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager

/**
 * @brief Joyple 인증 처리 클래스
 *
 */
class AuthClientJoyple : AuthClient() {

    // 이메일
    private var _emall = ""
    // 패스워드
    private var _password = ""

    override fun getAuthType(): AuthType {
        return AuthType.EMAIL
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        // LINK sends login_type, with the email as uid and the password as sns_key. Every other
        // task sends the same credentials under two key pairs, uid/pw and email/password, plus
        // login_type and device_collect_state 1.
        return if(accountTaskType == AccountTaskType.LINK) {
            HashMap<String, Any>().apply{
                put("login_type", getAuthType().loginType)
                put("uid", _emall)
                put("sns_key", _password)
            }
        } else {
            HashMap<String, Any>().apply{
                put("login_type", getAuthType().loginType )
                put("uid", _emall)
                put("pw", _password)
                put("device_collect_state",1)
                put("email", _emall)
                put("password", _password)
            }
        }
    }

    /**
     * A missing Bundle or key leaves the field as an empty string. Call this before
     * getAccountInfo, or the credentials sent will be empty.
     */
    override fun setExtraData(extraData: Bundle?) {
        _emall = extraData?.getString("email").orEmpty()
        _password = extraData?.getString("pw").orEmpty()
    }

    /**
     * Returning true here, together with isAccountLinkable, is what separates this client from the
     * guest and join clients, which refuse both.
     */
    override fun isAccountChangeable(): Boolean {
        return true
    }

    override fun isAccountLinkable(): Boolean {
        return true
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
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), getAuthType())
    }

    override fun authExpires(isAllClean: Boolean) {

    }
}
