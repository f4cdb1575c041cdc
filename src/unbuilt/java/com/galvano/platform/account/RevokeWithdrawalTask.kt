package com.galvano.platform.account

import android.app.Activity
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
            service.loginWithToken(
                activity,
                JoypleGameInfoManager.GetInstance().revokeWithdrawalAuthType,
                result.content?.optString("token"),
                result.content?.optString("refresh_token"),
                RevokeWithdrawalLoginCallback(callback)
            )
        }
    }
}
