/*
 * Error handler for the URL request that passes the code and message to the JSONObject callback
 * through JoypleResult.onError.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult
import org.json.JSONObject

internal class RequestPccUrlErrorHandler(private val callback: (JoypleResult<JSONObject>) -> Unit) :
    (Int, String) -> Unit {
    override fun invoke(
        errorCode: Int,
        errorMessage: String
    ) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
