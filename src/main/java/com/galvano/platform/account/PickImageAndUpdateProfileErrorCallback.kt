/*
 * Forwards a failed profile-image update's code and message to the caller's JSON-result callback
 * as an error result.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult
import org.json.JSONObject

internal class PickImageAndUpdateProfileErrorCallback(
    private val callback: (JoypleResult<JSONObject>) -> Unit
) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
