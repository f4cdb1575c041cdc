/*
 * Sends one log record to the log server as a JSON POST and reports the outcome through a
 * callback; deleting and listing records do nothing here. A single shared instance is reached
 * through the companion's instance property, which reads it from the nested Holder object.
 * sendLogInfo builds the server URL, puts the record's header value and JSON body into a request,
 * and hands it to JoypleHttpCall; a ServerResponseHandler then turns the server result into an
 * error or a success callback.
 */
package com.galvano.platform.common.log.collection

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleResult.Companion.onError
import com.galvano.platform.common.core.JoypleResult.Companion.onSuccess
import com.galvano.platform.common.internal.net.JoypleHttpCall
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.ServerResponseHandler
import com.galvano.platform.common.internal.net.http.HttpContentType
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.JoypleUtil

internal class LogNetworkDataSource private constructor() : LogDataSource {
    companion object {
        private const val BASE_URL = "https://glogs.example"

        /**
         * Combined with "sendLogInfo" to label the response handler of each send.
         */
        private val TAG = JoypleUtil.GetClassTagName(LogNetworkDataSource::class.java)

        val instance: LogNetworkDataSource
            get() = Holder.instance
    }

    /**
     * The instance is created once, when instance is first read, because the JVM initialises this
     * object only on first use.
     */
    private object Holder {
        val instance: LogNetworkDataSource = LogNetworkDataSource()
    }

    override fun sendLogInfo(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        // An empty configured log server URL falls back to BASE_URL (through the server setting), and "/clients" is appended
        // either way, so "" becomes BASE_URL + "/clients".
        val serverUrl = JoypleServer.getInstance().logServerUrl.let {
            if (it == "") JoypleServer.resolve(BASE_URL)
            else it
        } + "/clients"

        // The record travels twice: its headerValue goes in the "joyple_log" header and its
        // infoJson becomes the JSON body.
        val request = JoypleHttpRequest.Builder(serverUrl)
            .method(HttpMethod.POST)
            .contentType(HttpContentType.JSON)
            .addHeader("joyple_log", logInfo.headerValue)
            .parameters(logInfo.infoJson)
            .build()

        JoypleHttpCall.call(
            request,
            ServerResponseHandler(TAG + "sendLogInfo") { result ->
                if (!result.isSuccess)
                    // A failure passes the server result on to the caller; a success returns no
                    // content.
                    onError(callback, result)
                else
                    onSuccess(callback)
            }
        )
    }

    /**
     * Returns at once without ever calling the callback, so a caller waiting on it is never
     * answered.
     */
    override fun deleteLogInfo(id: String, logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) = Unit

    override fun getLogInfos(callback: (JoypleResult<List<LogInfo>>) -> Unit) = Unit
}
