/*
 * Error handler for the guest reset that passes the code and message to its Void callback through
 * JoypleResult.onError.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class ResetGuestErrorHandler(private val callback: (JoypleResult<Void>) -> Unit) :
    (Int, String) -> Unit {
    override fun invoke(
        errorCode: Int,
        errorMessage: String
    ) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
