package com.galvano.platform.common.internal.net.http

import org.json.JSONObject

/**
 * Receives the outcome of an asynchronous request as either parsed JSON or an OkHttpException.
 */
internal interface AsyncResponseListener {
    /**
     * response가 왔을 때 콜백.
     */
    fun onComplete(result: JSONObject)

    /**
     * 에러가 발생을 했을때 콜백.
     */
    fun onFail(exception: OkHttpException)
}
