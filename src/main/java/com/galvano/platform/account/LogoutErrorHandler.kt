/*
 * Forwards a (code, message) logout failure to its Void callback as an error result, with both
 * values unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class LogoutErrorHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(error_code: Int, logoutErrorMessage: String) {
        JoypleResult.onError(callback, error_code, logoutErrorMessage)
    }
}
