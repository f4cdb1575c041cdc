/*
 * Sends an HTTP request described by a StringJoiner through one shared client and returns the
 * outcome as JSON. Constructing with mode 1 builds the static client on first use, and postJson
 * does this before calling execute. execute adds an Authorization header chosen by the request's
 * auth type and copies the request headers. It then sends the call, logs the exchange at debug
 * level and passes the response Date header to ServerConfig. It throws ApiException on an
 * unsuccessful status, which postJson turns into an error object.
 */
package unnamed

import com.galvano.platform.common.log.JoypleLogger
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient as HttpClient
import org.json.JSONException
import org.json.JSONObject

class HttpJsonRequest(@JvmField val request: StringJoiner, mode: Int) {

    companion object {
        /**
         * Shared by every instance. It stays null until some instance is constructed with mode 1,
         * and execute dereferences it with !!.
         */
        @JvmField
        var httpClient: HttpClient? = null

        @JvmStatic
        fun headersToString(headers: HttpHeaders): String {
            // Writes one "name:value" line per header, in header order, with the Authorization
            // value masked.
            val sb = StringBuilder()
            for (i in 0 until headers.size()) {
                // Credentials are not written out
                val value = if (headers.name(i).equals("Authorization", ignoreCase = true)) "<redacted>" else headers.value(i)
                sb.append(headers.name(i)).append(":").append(value).append("\n")
            }
            return sb.toString()
        }

        @JvmStatic
        fun errorJson(errorCode: Int, message: String?): JSONObject? {
            try {
                // Builds {"status":0,"error":{"errorCode":code,"errorType":message}}, so
                // errorJson(-1001, "timeout") gives an errorCode of -1001. It returns null if
                // JSONObject rejects a value.
                val errorItem = JSONObject()
                errorItem.put("errorCode", errorCode)
                errorItem.put("errorType", message)

                val error = JSONObject()
                error.put("status", 0)
                error.put("error", errorItem)

                return error
            } catch (e: JSONException) {
                return null
            }
        }
    }

    init {
        // Mode 1 builds the shared client on first use
        if (mode == 1 && httpClient == null) {
            val builder = HttpClientBuilder()

            // Only HTTP/1.1 is offered; the list is validated before it is applied
            val protocols: MutableList<HttpProtocol?> =
                Collections.singletonList<HttpProtocol?>(HttpProtocol.HTTP_1_1).toMutableList()
            // The list holds only HTTP_1_1, so all four checks pass and the SPDY_3 removal leaves
            // it unchanged.
            require(protocols.contains(HttpProtocol.H2_PRIOR_KNOWLEDGE) || protocols.contains(HttpProtocol.HTTP_1_1)) {
                "protocols must contain h2_prior_knowledge or http/1.1: $protocols"
            }
            require(!protocols.contains(HttpProtocol.H2_PRIOR_KNOWLEDGE) || protocols.size <= 1) {
                "protocols containing h2_prior_knowledge cannot use other protocols: $protocols"
            }
            require(!protocols.contains(HttpProtocol.HTTP_1_0)) {
                "protocols must not contain http/1.0: $protocols"
            }
            require(!protocols.contains(null)) { "protocols must not contain null" }
            protocols.remove(HttpProtocol.SPDY_3)
            // The route cache is dropped only when the protocol list differs from the builder's
            // current one.
            if (protocols != builder.protocols) {
                builder.routeCache = null
            }
            builder.protocols = Collections.unmodifiableList(protocols) as List<HttpProtocol>

            val unit = TimeUnit.SECONDS
            builder.connectTimeout(120L, unit)
            // The read timeout is stored in milliseconds, so 120 seconds becomes 120000.
            builder.readTimeoutMillis = TimeUtil.durationToMillis(120L, unit)
            emptyList<HttpInterceptor>().forEach { builder.addInterceptor(it) }

            httpClient = builder.build()
        }
    }

    fun postJson(): JSONObject? {
        // Going through a mode 1 instance ensures httpClient exists before execute dereferences
        // it.
        val call = HttpJsonRequest(request, 1)
        try {
            val responseBody = call.execute()

            return JSONObject(responseBody)
        } catch (e: SocketTimeoutException) {
            return errorJson(-1001, e.message)
        } catch (e: ApiException) {
            val detail = e.detail
            val errorCode = e.errorCode
            // A non-blank detail that parses as JSON is returned as is. Blank or unparsable detail
            // falls back to errorJson with the exception's error code.
            if (!detail.isBlank()) {
                try {
                    return JSONObject(detail)
                } catch (e1: Exception) {
                    return errorJson(errorCode, e.message)
                }
            }

            return errorJson(errorCode, e.message)
        } catch (e: Exception) {
            return errorJson(-1000, e.message)
        }
    }

    @Throws(IOException::class, ApiException::class)
    fun execute(): String {
        val builder = HttpRequestBuilder().apply {
            url(request.getUrl())

            val authType = request.authType
            // Auth type 1 adds no Authorization header of its own.
            if (authType != 1) {
                // Authorization parts: access key, then the session values the auth type asks for
                val parts = when (authType) {
                    3 -> {
                        arrayOf(
                            ServerConfig.instance.accessKey,
                            SessionStore.current().userToken,
                            SessionStore.current().sessionToken,
                            ""
                        )
                    }

                    4 -> {
                        arrayOf(ServerConfig.instance.accessKey, SessionStore.current().userToken, "", "")
                    }

                    else -> {
                        arrayOf(ServerConfig.instance.accessKey, "", "", "")
                    }
                }
                // The header goes into request.headers, so it persists on the StringJoiner and is
                // copied by the loop below.
                request.headers["Authorization"] = StringJoiner.buildAuthorization(parts)
            }

            val requestHeaders = request.headers
            for (key in requestHeaders.keys) {
                addHeader(key, requestHeaders[key]!!)
            }

            // Only method 2 sets POST with the request body. Any other value leaves the builder's
            // default method.
            if (request.getMethod() == 2) {
                method("POST", request.getBody())
            }
        }

        val response = HttpCall(httpClient!!, builder.build()).execute()
        // use closes the response once the body has been read.
        return response.use {
            // The body is read once here and reused for logging, for the exception and as the
            // return value.
            val body = if (response.body != null) response.body!!.string() else ""

            logHttpExchange(response, body)

            // The server time is updated from every response, failed ones included, before the
            // status is checked.
            ServerConfig.instance.updateServerTime(response.headers.get("Date"))

            if (!response.isSuccessful()) {
                throw ApiException(response.code, response.message, body)
            } else {
                body
            }
        }
    }

    fun logHttpExchange(response: HttpResponse, responseBody: String?) {
        // Nothing is logged unless the log level is DEBUG.
        if (JoypleLogger.getLogLevel() != LogLevel.DEBUG)
            return

        val request = response.request

        JoypleLogger.info("------------------------- HTTP Request -------------------------------------------------------")
        JoypleLogger.infoFormatted("URL: %s", request.url)
        JoypleLogger.infoFormatted("Method: %s", request.method)
        JoypleLogger.infoFormatted("[Headers]\n%s", headersToString(request.headers))
        // The body is taken from the StringJoiner, because the sent request object is not read for
        // its body.
        JoypleLogger.infoFormatted("[RequestBody]\n%s", this.request.getBodyString())
        JoypleLogger.info("----------------------------------------------------------------------------------------------")
        JoypleLogger.info("------------------------- HTTP Response ------------------------------------------------------")
        JoypleLogger.infoFormatted("responseCode: %d", response.code)
        JoypleLogger.infoFormatted("[Headers]\n%s", headersToString(response.headers))
        try {
            // JSON bodies are pretty-printed with an indent of 4. A body that fails to parse, such
            // as plain text or an empty string, is logged raw in the catch.
            val json = JSONObject(responseBody)
            JoypleLogger.info("[ResponseBody]\n" + json.toString(4))
            JoypleLogger.info("----------------------------------------------------------------------------------------------")
        } catch (ex: Exception) {
            JoypleLogger.infoFormatted("[ResponseBody]\n%s", responseBody)
            JoypleLogger.info("----------------------------------------------------------------------------------------------")
        }
    }

}
