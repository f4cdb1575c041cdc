/*
 * Forwards an error code and message to the caller's callback as an error result; the errorData
 * argument is accepted but not passed on.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult
import org.json.JSONObject

internal class LoginWithTokenErrorCallback(
    private val callback: (JoypleResult<Void>) -> Unit
) : (Int, String, JSONObject?) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String, errorData: JSONObject?) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
