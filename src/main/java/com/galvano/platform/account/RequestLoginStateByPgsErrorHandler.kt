/*
 * Adapts a Boolean result callback into an error handler that passes each code and message on
 * through JoypleResult.onError.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class RequestLoginStateByPgsErrorHandler(private val callback: (JoypleResult<Boolean>) -> Unit) :
    (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
