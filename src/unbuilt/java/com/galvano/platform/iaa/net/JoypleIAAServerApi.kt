package com.galvano.platform.iaa.net

import android.os.Bundle
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.AdSkipEventType
import com.galvano.platform.iaa.model.JoypleIAAData
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import unnamed.AdCallbackUtils
import unnamed.AdResultWrapper
import unnamed.ApiRequestBody
import unnamed.ClassTagUtils
import unnamed.ClientRequest
import unnamed.ConfigStore
import unnamed.GameCharacter
import unnamed.HttpClient
import unnamed.ServerConfig
import unnamed.ServerConfigHolder
import unnamed.StringFormat
import unnamed.StringUtil
import unnamed.TextUtils

object JoypleIAAServerApi{

    private val TAG = ClassTagUtils.tagOf(JoypleIAAServerApi::class.java)

    private const val INIT_PATH = "/v2/ad-networks"
    private const val LOAD_PATH = "/v2.1/ads"
    private const val QA_URL = "https://iaa-api-qa.joycityplay.com"
    private const val LIVE_URL = "https://iaa-api.joycityglobal.com"
    private const val SEND_LOG = "/v2/logs/ad-network-types/"
    private const val SEND_SKIP_LOG = "/v2/logs/unmonetized-ad"

    /**
     * A non-empty "iaa" value from ConfigStore always wins. Otherwise the global branch gets the
     * live host and every other branch gets the QA host.
     */
    private fun getIAAUrl(): String {
        // ConfigStore로부터 iaa API Url정보를 받아옵니다
        val serviceUrl = ConfigStore.getInstance().getValue("iaa")
        if (serviceUrl.isNullOrEmpty()) {
            if (ServerConfig.isGlobalBranch()) {
                return LIVE_URL
            }
            return QA_URL
        }
        return serviceUrl!!
    }

    fun init(callback: (AdResultWrapper) -> Unit){
        val requestPath: String = AdCallbackUtils.joinUrl(getIAAUrl(), INIT_PATH)
        val clientRequest = ClientRequest(requestPath).apply {
            mode = 1
            flags = 2
            setGameUserInfo(getHeaderWithGameUserInfo(null))
        }
        HttpClient.send(ApiRequestBody(clientRequest), ServerResponseHandlerWithIAA(callback))
    }

    /**
     * A null character still yields the header "character_id=;" with an empty value. Otherwise the
     * id is URL-encoded as UTF-8, and it is sent raw if that encoding fails.
     */
    private fun getHeaderWithGameUserInfo(gameCharacter: GameCharacter?): String {
        return gameCharacter?.let {
            val memberCode = try {
                URLEncoder.encode(it.characterId, "UTF-8")
            } catch (ignore: UnsupportedEncodingException) {
                it.characterId
            }
            StringFormat.format("character_id=", memberCode, ";")

        } ?: StringBuilder().append("character_id=").append(";")
            .toString()
    }

    /**
     * putAttribute takes the value first and the key name second.
     */
    fun loadJoypleAd(joypleUnitId: String, callback: (AdResultWrapper) -> Unit){
        val requestPath: String = AdCallbackUtils.joinUrl(getIAAUrl(), LOAD_PATH )
        val serverConfig = ServerConfigHolder.config
        val clientRequest = ClientRequest(requestPath).apply {
            mode = 1
            flags = 2
            setGameUserInfo(getHeaderWithGameUserInfo(serverConfig.memberInfo))
            putAttribute(joypleUnitId,"ad_unit_id")
            putAttribute(serverConfig.countryCodeOverride,"userkey")
        }

        val apiRequestBody = ApiRequestBody(clientRequest)
        HttpClient.send(
            apiRequestBody,
            ServerResponseHandlerWithIAA(callback)
        )
    }

    /**
     * Every exception is swallowed, so event logging never throws into the caller. Data flagged as
     * GDPR sends nothing at all.
     */
    fun logEvent(joypleIAAData: JoypleIAAData, adEventType: AdEventType, params: Bundle?) {

        try {
            if (joypleIAAData.isGDPRData) {
                return
            }

            // This is plain concatenation, not joinUrl. The network type's enum name goes straight
            // after the trailing slash of SEND_LOG.
            val requestPath: String = getIAAUrl() + SEND_LOG + joypleIAAData.adNetworkType.name
            val serverConfig = ServerConfigHolder.config
            val logEventInfo =  joypleIAAData.logEventInfo
            logEventInfo.put("ad_event_type", adEventType.name)

            // Bundle entries are written after ad_event_type, so they land in the same
            // logEventInfo.
            params?.let {
                for (key in it.keySet()) {
                    logEventInfo.put(key, it[key])
                }
            }

            val clientRequest: ClientRequest = ClientRequest(requestPath).apply {
                mode = 2
                flags = 4
                codePoint = 2
                setGameUserInfo(getHeaderWithGameUserInfo((serverConfig.memberInfo)))
                // If the conversion throws JSONException, the request is still sent, just without
                // the converted attributes.
                try {
                    attributes = StringUtil.toMap(logEventInfo)
                } catch (e: JSONException) {
                }
            }
            val apiRequestBody = ApiRequestBody(clientRequest)
            HttpClient.send(
                apiRequestBody,
                ServerResponseHandlerWithIAA( _callback = { _:AdResultWrapper ->
                    AdCallbackUtils.log(TAG, " LogEvent Success!")
                })
            )
        } catch (ex: java.lang.Exception) {
        }
    }

    fun logAdSkipEvent(type: AdSkipEventType, placement: String) {
        val requestPath: String = AdCallbackUtils.joinUrl(getIAAUrl(), SEND_SKIP_LOG)
        val serverConfig = ServerConfigHolder.config
        val clientRequest: ClientRequest = ClientRequest(requestPath).apply {
            mode = 2
            flags = 2
            codePoint = 2
            setGameUserInfo(getHeaderWithGameUserInfo((serverConfig.memberInfo)))
            putAttribute(serverConfig.countryCodeOverride,"userkey")
            putAttribute(type.name, "ad_skip_reason_type")
            putAttribute(placement, "placement")
        }

        val apiRequestBody = ApiRequestBody(clientRequest)
        HttpClient.send(
            apiRequestBody,
            ServerResponseHandlerWithIAA( _callback = { _:AdResultWrapper ->
                AdCallbackUtils.log(TAG, " LogAdSkipEvent Success!")
            })
        )
    }

    fun logEvent(joypleIAAData: JoypleIAAData, adEventType: AdEventType) {
        logEvent(joypleIAAData, adEventType, null)
    }

    /**
     * error_code is sent as text, and the message goes through TextUtils.formatString with 100
     * before it is logged.
     */
    fun logEventWithLoadFailed(joypleIAAData: JoypleIAAData, joypleResult: AdResultWrapper){
        val bundle = Bundle()
        bundle.putString("error_code", joypleResult.errorCode.toString())
        bundle.putString("error_message", TextUtils.formatString(100, joypleResult.message))
        logEvent(joypleIAAData, AdEventType.LOAD_FAILED, bundle)
    }

    /**
     * A show failure is reported with the STOPPED event type.
     */
    fun logEventWithShowFailed(joypleIAAData: JoypleIAAData, joypleResult: AdResultWrapper){
        val bundle = Bundle()
        bundle.putString("error_code", joypleResult.errorCode.toString())
        bundle.putString("error_message", TextUtils.formatString(100, joypleResult.message))
        logEvent(joypleIAAData, AdEventType.STOPPED, bundle)
    }



}
