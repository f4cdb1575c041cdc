package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

/**
 * Forwards the code and message unchanged to the callback as an error.
 */
internal class RevokeWithdrawalErrorHandler(private val callback: (JoypleResult<Void>) -> Unit) :
    (Int, String) -> Unit {

    override fun invoke(result: Int, message: String) {
        JoypleResult.onError(callback, result, message)
    }
}
