/*
 * Converts the login result that follows a revoked withdrawal into a success or an error for the
 * caller's Void callback.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class RevokeWithdrawalLoginCallback(private val callback: (JoypleResult<Void>) -> Unit) :
    (JoypleResult<Void>) -> Unit {

    override fun invoke(result: JoypleResult<Void>) {
        // Only an explicit false counts as failure, and its code and message are passed on
        // unchanged.
        if (result.isSuccess == false) {
            JoypleResult.onError(callback, result.errorCode, result.errorMessage)
            return
        }
        JoypleResult.onSuccess(callback)
    }
}
