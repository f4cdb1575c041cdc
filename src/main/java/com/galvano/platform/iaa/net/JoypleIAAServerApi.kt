/*
 * Sends the in-app ad traffic to the ad server: it fetches the ad-network list, loads an ad for a
 * unit, and posts ad events and skip reasons. Every request starts from the base URL chosen by
 * getIAAUrl and carries a Game-User-Info header from getHeaderWithGameUserInfo. Every reply goes
 * through ServerResponseHandlerWithIAA, which turns it into a JoypleResult for the callback. The
 * log calls pass their own callback, which does not inspect the result. The failure helpers pack
 * the error into a Bundle and route it through the three-argument logEvent.
 */
package com.galvano.platform.iaa.net

import android.os.Bundle
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.JoypleHttpCall
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.http.HttpContentType
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JsonUtil
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.AdSkipEventType
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.user.JoypleGameCharacter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject
import unnamed.ClassTagUtils
import unnamed.ConfigStore

object JoypleIAAServerApi{

    private val TAG = ClassTagUtils.tagOf(JoypleIAAServerApi::class.java)

    private const val INIT_PATH = "/v2/ad-networks"
    private const val LOAD_PATH = "/v2.1/ads"
    private const val QA_URL = "https://iaa-api-qa.joycityplay.com"
    private const val LIVE_URL = "https://iaa-api.joycityglobal.com"
    /**
     * Ends in a slash so that logEvent can append the ad network type name as the last path
     * segment.
     */
    private const val SEND_LOG = "/v2/logs/ad-network-types/"
    private const val SEND_SKIP_LOG = "/v2/logs/unmonetized-ad"

    /**
     * A non-empty "iaa" value from ConfigStore always wins. Only when it is null or empty does the
     * live-server flag choose between LIVE_URL and QA_URL.
     */
    private fun getIAAUrl(): String {
        // ConfigStore로부터 iaa API Url정보를 받아옵니다
        val serviceUrl = ConfigStore.getInstance().getValue("iaa")
        if (serviceUrl.isNullOrEmpty()) {
            if (JoypleGameInfoManager.GetInstance().isLiveServer) {
                return LIVE_URL
            }
            return QA_URL
        }
        return serviceUrl!!
    }

    /**
     * No character is passed here, so the header is always "character_id=;".
     */
    fun init(callback: (JoypleResult<JSONObject>) -> Unit){
        val requestPath: String = getIAAUrl() + INIT_PATH
        val request = JoypleHttpRequest.Builder(requestPath)
            .method(HttpMethod.GET)
            .requestType(HttpRequestType.AUTHORIZATION)
            .addHeader("Game-User-Info", getHeaderWithGameUserInfo(null))
            .build()
        JoypleHttpCall.call(request, ServerResponseHandlerWithIAA(callback))
    }

    /**
     * Builds "character_id=<id>;" with the id URL-encoded as UTF-8. For example, an id of "a b"
     * gives "character_id=a+b;", and a null character gives "character_id=;".
     */
    private fun getHeaderWithGameUserInfo(gameCharacter: JoypleGameCharacter?): String {
        return gameCharacter?.let {
            val memberCode = try {
                URLEncoder.encode(it.characterId, "UTF-8")
            } catch (ignore: UnsupportedEncodingException) {
                it.characterId
            }
            "character_id=" + memberCode + ";"

        } ?: StringBuilder().append("character_id=").append(";")
            .toString()
    }

    /**
     * Sends the unit id and the stored user key as query parameters and the current ad character
     * in the header, then hands the parsed JSON reply to callback.
     */
    fun loadJoypleAd(joypleUnitId: String, callback: (JoypleResult<JSONObject>) -> Unit){
        val requestPath: String = getIAAUrl() + LOAD_PATH
        val gameInfo = JoypleGameInfoManager.GetInstance()
        val request = JoypleHttpRequest.Builder(requestPath)
            .method(HttpMethod.GET)
            .requestType(HttpRequestType.AUTHORIZATION)
            .addHeader("Game-User-Info", getHeaderWithGameUserInfo(gameInfo.iaaGameCharacterInfo))
            .addParameter("ad_unit_id", joypleUnitId)
            .addParameter("userkey", gameInfo.iaaUserKey)
            .build()
        JoypleHttpCall.call(request, ServerResponseHandlerWithIAA(callback))
    }

    fun logEvent(joypleIAAData: JoypleIAAData, adEventType: AdEventType, params: Bundle?) {

        // Any exception while building or sending is caught by the outer catch, and the event is
        // dropped without a log line.
        try {
            // GDPR-flagged data is never sent, because the call returns before any request is
            // built.
            if (joypleIAAData.isGDPRData) {
                return
            }

            val requestPath: String = getIAAUrl() + SEND_LOG + joypleIAAData.adNetworkType.name
            val logEventInfo =  joypleIAAData.logEventInfo
            // ad_event_type is written before the params loop, so a Bundle entry with the same key
            // replaces it.
            logEventInfo.put("ad_event_type", adEventType.name)

            params?.let {
                for (key in it.keySet()) {
                    logEventInfo.put(key, it[key])
                }
            }

            val builder = JoypleHttpRequest.Builder(requestPath)
                .method(HttpMethod.POST)
                .requestType(HttpRequestType.COMMON)
                .contentType(HttpContentType.JSON)
                .addHeader("Game-User-Info", getHeaderWithGameUserInfo(JoypleGameInfoManager.GetInstance().iaaGameCharacterInfo))
            try {
                // If conversion to a map throws JSONException, the request is still built and
                // sent.
                builder.parameters(JsonUtil.toMap(logEventInfo))
            } catch (e: JSONException) {
            }
            JoypleHttpCall.call(
                builder.build(),
                ServerResponseHandlerWithIAA( _callback = { _: JoypleResult<JSONObject> ->
                    JoypleLogger.verbose(TAG + " LogEvent Success!")
                })
            )
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * Posts why an ad was not shown, with the user key, the skip reason name and the placement.
     * The outcome is only logged.
     */
    fun logAdSkipEvent(type: AdSkipEventType, placement: String) {
        val requestPath: String = getIAAUrl() + SEND_SKIP_LOG
        val gameInfo = JoypleGameInfoManager.GetInstance()
        val request = JoypleHttpRequest.Builder(requestPath)
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.AUTHORIZATION)
            .contentType(HttpContentType.JSON)
            .addHeader("Game-User-Info", getHeaderWithGameUserInfo(gameInfo.iaaGameCharacterInfo))
            .addParameter("userkey", gameInfo.iaaUserKey)
            .addParameter("ad_skip_reason_type", type.name)
            .addParameter("placement", placement)
            .build()
        JoypleHttpCall.call(
            request,
            ServerResponseHandlerWithIAA( _callback = { _: JoypleResult<JSONObject> ->
                JoypleLogger.verbose(TAG + " LogAdSkipEvent Success!")
            })
        )
    }

    fun logEvent(joypleIAAData: JoypleIAAData, adEventType: AdEventType) {
        logEvent(joypleIAAData, adEventType, null)
    }

    /**
     * error_code is sent as text, and the message is cut to its first 100 characters.
     */
    fun logEventWithLoadFailed(joypleIAAData: JoypleIAAData, joypleResult: JoypleResult<*>){
        // This is recorded as LOAD_FAILED. take(100) leaves shorter messages unchanged, so a
        // 250-character message is sent as its first 100 characters.
        val bundle = Bundle()
        bundle.putString("error_code", joypleResult.errorCode.toString())
        bundle.putString("error_message", joypleResult.errorMessage.take(100))
        logEvent(joypleIAAData, AdEventType.LOAD_FAILED, bundle)
    }

    /**
     * Uses the same packing as logEventWithLoadFailed, but the event is recorded as STOPPED.
     */
    fun logEventWithShowFailed(joypleIAAData: JoypleIAAData, joypleResult: JoypleResult<*>){
        val bundle = Bundle()
        bundle.putString("error_code", joypleResult.errorCode.toString())
        bundle.putString("error_message", joypleResult.errorMessage.take(100))
        logEvent(joypleIAAData, AdEventType.STOPPED, bundle)
    }



}
