/*
 * Forwards a (code, message) failure during the login logout flow to its Void callback as an error
 * result, unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class LoginLogoutErrorHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(code: Int, logoutErrorMessage: String) {
        JoypleResult.onError(callback, code, logoutErrorMessage)
    }
}
