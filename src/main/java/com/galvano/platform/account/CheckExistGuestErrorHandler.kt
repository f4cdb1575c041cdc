/*
 * Forwards a (code, message) failure from the guest-existence check to its Boolean callback as an
 * error result, with both values unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class CheckExistGuestErrorHandler(
    private val callback: (JoypleResult<Boolean>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
