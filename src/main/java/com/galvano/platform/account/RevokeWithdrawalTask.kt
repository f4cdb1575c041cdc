package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult

internal class RevokeWithdrawalTask(
    private val uid: String,
    private val callback: (JoypleResult<Void>) -> Unit,
    private val service: JoypleAuthService,
    private val activity: Activity
) : () -> Unit {

    override fun invoke() {
        val result = JoypleAccountAPINew.requestRevokeWithdrawal(uid)
        // On a failed revoke, no login is attempted.
        if (result.isSuccess == false) {
            JoypleResult.onError(callback, result.errorCode, result.errorMessage)
        } else {
            // The caller hears back only after this login finishes. It uses the stored revoke auth
            // type, and tokens are null if content is null.
            // -503 when the -127/-221/-222 login path stored no auth type to log in again with.
            service.loginWithToken(
                activity,
                JoypleGameInfoManager.GetInstance().revokeWithdrawalAuthType
                    ?: throw JoypleException(-503, "NOT FOUND RESTORE AUTHTYPE"),
                result.content?.optString("token"),
                result.content?.optString("refresh_token"),
                RevokeWithdrawalLoginCallback(callback)
            )
        }
    }
}
