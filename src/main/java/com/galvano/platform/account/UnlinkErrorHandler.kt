/*
 * Forwards an unlink failure to the callback as an error JoypleResult, passing code, message and
 * the optional JSON through.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult
import org.json.JSONObject

internal class UnlinkErrorHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String, JSONObject?) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String, json: JSONObject?) {
        JoypleResult.onError(callback, errorCode, errorMessage, json)
    }
}
