/*
 * Error handler for the country code request that wraps the code and message with GetFailResult
 * and passes them to onResult.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult

internal class RequestUserCountryCodeErrorHandler(private val callback: IJoypleResultCallback<String>) :
    (Int, String) -> Unit {
    override fun invoke(
        errorCode: Int,
        errorMessage: String
    ) {
        callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage))
    }

}
