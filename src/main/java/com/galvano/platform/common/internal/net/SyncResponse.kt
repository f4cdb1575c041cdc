package com.galvano.platform.common.internal.net

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.BaseSyncResponse
import org.json.JSONObject

/**
 * A synchronous reply as a result: "result" on success, errorCode and errorType on failure
 * (without error.data; see SyncResponseWithErrData).
 */
class SyncResponse(json: JSONObject) : BaseSyncResponse() {
    override val joypleResult: JoypleResult<JSONObject> = ServerResponseHandler.toResult(json, false)
}
