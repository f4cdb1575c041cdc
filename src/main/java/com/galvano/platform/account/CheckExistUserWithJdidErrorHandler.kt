/*
 * Forwards a (code, message) failure from the existing-user check by jdid to its ExistUser
 * callback as an error result, with both values unchanged.
 */
package com.galvano.platform.account

import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.common.core.JoypleResult

internal class CheckExistUserWithJdidErrorHandler(
    private val callback: (JoypleResult<ExistUser>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
