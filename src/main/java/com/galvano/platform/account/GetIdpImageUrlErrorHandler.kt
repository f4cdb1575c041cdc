/*
 * Forwards a (code, message) failure from the identity-provider image URL lookup to its String
 * callback as an error result, unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class GetIdpImageUrlErrorHandler(
    private val callback: (JoypleResult<String>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
