/*
 * Builds a failure with JoypleResult.GetFailResult and delivers it through
 * IJoypleResultCallback.onResult, not through JoypleResult.onError.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult

internal class RequestTagErrorHandler(private val callback: IJoypleResultCallback<String>) :
    (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage))
    }
}
