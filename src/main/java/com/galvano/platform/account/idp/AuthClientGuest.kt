/*
 * Guest variant of AuthClient, reporting AuthType.GUEST with no IdP user id or image and sending
 * only the login type in its account info. There is no external provider step: init and auto login
 * succeed at once, and idpLogin only checks that a device id exists. notifySessionStatus saves
 * GUEST as the stored login type, and account change and linking are both refused.
 */
package com.galvano.platform.account.idp

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.utils.DeviceUtilsManager

/**
 * @brief Guest 인증 처리 클래스
 *
 */
class AuthClientGuest : AuthClient() {

    override fun getAuthType(): AuthType {
        return AuthType.GUEST
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    /**
     * The same one-entry map is returned for every task type, because the argument is never read.
     */
    override fun getAccountInfo(accountTaskType: AuthClient.AccountTaskType): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("login_type", getAuthType().loginType )
        }
    }

    override fun setExtraData(extraData: Bundle?) {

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
        // A guest account depends on the device id, so login fails with -511 when
        // DeviceUtilsManager gives null or an empty string, since TextUtils.isEmpty treats both as
        // empty.
        if (TextUtils.isEmpty(DeviceUtilsManager.GetInstance().joypleDeviceId)) {
            return JoypleResult.GetFailResult(
                -511,
                "Unable to get device unique id. (Guest login requires device unique id."
            )
        }

        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {
        // Persisting GUEST lets later code know which login type produced the current session.
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), getAuthType())
    }

    override fun authExpires(isAllClean: Boolean) {

    }
}
