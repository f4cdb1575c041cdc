package com.galvano.platform.common.internal.net

import com.galvano.platform.account.model.annotation.InnerObject
import com.galvano.platform.account.model.common.JoypleObject
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.BaseSyncResponse
import org.json.JSONObject

/**
 * A synchronous reply mapped to a model type, the way ServerResponseHandlerWithJoypleObject maps
 * it; a failure carries errorCode, errorType and error.data.
 */
class SyncResponseWithJoypleObject<T>(type: Class<T>, json: JSONObject) : BaseSyncResponse() {
    override val joypleResult: JoypleResult<T> = if (json.optInt("status") == 1) {
        val data = JoypleObject.Factory.create(json).cast(JoypleObject::class.java)
        JoypleResult.GetSuccessResult(
            if (type.getAnnotation(InnerObject::class.java) == null) data.cast(type) else data.getInnerObject(type)
        )
    } else {
        val failure = ServerResponseHandler.toResult(json, true)
        JoypleResult.GetFailResult(failure.errorCode, failure.errorMessage, failure.errorData)
    }
}
