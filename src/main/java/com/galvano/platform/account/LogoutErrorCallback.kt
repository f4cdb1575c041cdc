/*
 * Reports a failed logout to the caller's callback as an error result carrying only the given code
 * and message.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class LogoutErrorCallback(
    private val callback: (JoypleResult<Void>) -> Unit
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(
            callback,
            errorCode,
            errorMessage
        )
    }
}
