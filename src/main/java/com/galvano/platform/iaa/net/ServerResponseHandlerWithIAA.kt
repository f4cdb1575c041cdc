/*
 * Turns HTTP listener callbacks into one JoypleResult callback for the ad server calls. A success
 * wraps the JSON reply. A failure carries the server's own error code and message when the body
 * has them, and the HTTP error otherwise.
 */
package com.galvano.platform.iaa.net

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.AsyncResponseListener
import com.galvano.platform.common.internal.net.http.OkHttpException
import org.json.JSONObject

class ServerResponseHandlerWithIAA(private val _callback: (JoypleResult<JSONObject>) -> Unit) : AsyncResponseListener {

    override fun onComplete(response: JSONObject) {
        _callback(JoypleResult.GetSuccessResult(response))
    }

    override fun onFail(apiException: OkHttpException) {
        val errorCode = apiException.errorCode
        try {
            val detail = apiException.response
            // A null body, or one without an "error" object, falls back to the exception's code
            // and message. A body that is not JSON throws and gets the same fallback in the catch.
            val error = detail?.let { JSONObject(it).optJSONObject("error") }
            if (error == null) {
                _callback(JoypleResult.GetFailResult(errorCode, apiException.message ?: ""))
                return
            }

            val serviceCodeString = error.optString("service_code")
            // For a missing service_code, optString gives "", so toInt throws and the catch
            // reports the HTTP error. For example, {"error":{"service_code":"1002","message":"m"}}
            // yields code 1002 and message "m".
            val serverErrorCode = serviceCodeString.toInt()
            val serviceMessage = error.optString("message")

            _callback(JoypleResult.GetFailResult(serverErrorCode, serviceMessage))
        } catch (e: Exception) {
            _callback(JoypleResult.GetFailResult(errorCode, apiException.message ?: ""))
        }
    }
}
