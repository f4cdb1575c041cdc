package com.galvano.platform.common.internal.net

import com.galvano.platform.account.model.common.JoypleObject
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.BaseSyncResponse
import org.json.JSONObject

/**
 * A synchronous reply whose "result" is read as the model type, as ServerResponseHandlerWithJoypleObject
 * reads it; a failure carries errorCode, errorType and error.data.
 */
class SyncResponseWithJoypleObject<T : JoypleObject>(type: Class<T>, json: JSONObject) : BaseSyncResponse() {
    override val joypleResult: JoypleResult<T> = if (json.optInt("status") == 1) {
        JoypleResult.GetSuccessResult(JoypleObject.Factory.create(json.optJSONObject("result")).cast(type))
    } else {
        val failure = ServerResponseHandler.toResult(json, true)
        JoypleResult.GetFailResult(failure.errorCode, failure.errorMessage, failure.errorData)
    }
}
