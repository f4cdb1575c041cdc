/*
 * Picks the next login step from an existing-user check. The login UI opens only when the check
 * succeeds and its content's IsExistUserAll returns true. A failed check, null content or a false
 * answer leads to a GUEST login with no extra data. Either way the caller's callback is handed on
 * unchanged, so it receives the outcome of whichever step runs.
 */
package com.galvano.platform.account

import android.app.Activity

import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger

internal class LoginByQuickInternalCallback(
    private val service: JoypleAuthService,
    private val activity: Activity,
    private val callback: (JoypleResult<Void>) -> Unit
) : (JoypleResult<ExistUser>) -> Unit {

    override fun invoke(existUserResult: JoypleResult<ExistUser>) {
        if (existUserResult.isSuccess && existUserResult.content?.IsExistUserAll() == true) {
            JoypleLogger.d("JoypleAuthService loginByQuick(checkExistUserWithJdid :: LoginUI)")
            service.loginByUI(
                activity,
                JoypleUIType.LOGIN_UI,
                callback
            )
        } else {
            JoypleLogger.d("JoypleAuthService loginByQuick(GUEST)")
            service.login(activity, AuthType.GUEST, null, callback)
        }
    }
}
