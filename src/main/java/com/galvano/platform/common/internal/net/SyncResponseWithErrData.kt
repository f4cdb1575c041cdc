package com.galvano.platform.common.internal.net

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.BaseSyncResponse
import org.json.JSONObject

/**
 * Like SyncResponse, but a failure also carries the reply's error.data.
 */
class SyncResponseWithErrData(json: JSONObject) : BaseSyncResponse() {
    override val joypleResult: JoypleResult<JSONObject> = ServerResponseHandler.toResult(json, true)
}
