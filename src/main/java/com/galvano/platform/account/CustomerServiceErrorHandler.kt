/*
 * Turns an error code and message into an error JoypleResult for the wrapped callback, passing
 * both through unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class CustomerServiceErrorHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
