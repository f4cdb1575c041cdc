package com.galvano.platform.iaa.net

import org.json.JSONObject
import unnamed.AdCallbackUtils
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.ApiException2
import unnamed.JoypleCallback

class ServerResponseHandlerWithIAA(private val _callback: (AdResultWrapper) -> Unit) : JoypleCallback {

    override fun onComplete(response: JSONObject) {
        with(AdCallbackUtils.createResult(_callback)) {
            status = 1
            data = response
            AdCallbackUtils.dispatch(this, _callback)
        }
    }

    /**
     * This prefers error.service_code and error.message from the detail JSON. With no detail, or
     * no "error" object, the exception's own code and message are used. If parsing throws, it
     * falls back to the exception's values. That covers a non-numeric or missing service_code,
     * where toInt fails on "".
     */
    override fun onFail(apiException: ApiException2) {
        val errorCode = apiException.errorCode
        try {
            val detail = apiException.detail
            val error = detail?.let { JSONObject(it).optJSONObject("error") }
            if (error == null) {

                with(AdResultData()) {
                    status = 0
                    this.errorCode = errorCode
                    message = apiException.message ?: ""
                    _callback(AdResultWrapper(this))
                }
                return
            }

            val serviceCodeString = error.optString("service_code")
            val serverErrorCode = serviceCodeString.toInt()
            val serviceMessage = error.optString("message")

            with(AdResultData()) {
                status = 0
                this.errorCode = serverErrorCode
                message = serviceMessage
                _callback(AdResultWrapper(this))
            }
        } catch (e: Exception) {

            with(AdCallbackUtils.createResult(_callback)) {
                status = 0
                this.errorCode = errorCode
                message = apiException.message ?: ""
                AdCallbackUtils.dispatch(this, _callback)
            }
        }
    }
}
