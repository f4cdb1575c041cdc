/*
 * Chooses the quick-login route from the result of an existing-user check. A successful check that
 * reports an existing user opens the login UI, and every other outcome starts a guest login.
 */
package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger

internal class LoginExistUserHandler(
    private val service: JoypleAuthService,
    private val activity: Activity,
    private val callback: (JoypleResult<Void>) -> Unit,
) : Function1<JoypleResult<ExistUser>, Unit> {
    override fun invoke(existUserResult: JoypleResult<ExistUser>) {
        // A failed check, null content and a non-existing user all take the guest branch, because
        // the content check must be exactly true.
        if (existUserResult.isSuccess && existUserResult.content?.IsExistUserAll() == true) {
            JoypleLogger.d("JoypleAuthService loginByQuick(checkExistUserWithJdid :: LoginUI)")
            service.loginByUI(activity, JoypleUIType.LOGIN_UI, callback)
        } else {
            JoypleLogger.d("JoypleAuthService loginByQuick(GUEST)")
            service.login(activity, AuthType.GUEST, null, callback)
        }
    }
}
