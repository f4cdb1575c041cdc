/*
 * Sends requests to the common server's policy endpoints: one reads the user's policy state, one
 * fetches policy info for the game, and one submits agreed policies. Each method joins the common
 * server URL with a fixed path and fills a parameter map with the language and mcc from the
 * game-info and device singletons. It then builds a request and returns the JoypleResult taken
 * from a SyncResponse wrapper directly to the caller. No state is kept between calls.
 */
package com.galvano.platform.common.policy

import android.app.Activity
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.JoypleHttpCallNew
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.SyncResponse
import com.galvano.platform.common.internal.net.http.HttpContentType
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.DeviceUtilsManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

object JoyplePolicyAPINew {

    private const val POLICY_CHECK_URI: String = "/v2/users/policy"
    private const val POLICY_INFO_URI: String = "/v2/policy/info"
    private const val POLICY_UPDATE_URI: String = "/v2/users/policy/update"

    /**
     * Uses the AUTHORIZATION request type and sends the language under the key "len", while
     * requestPolicyInfo uses COMMON and the key "lan".
     */
    fun checkUserPolicy(activity: Activity): JoypleResult<JSONObject> {

        val url: String = JoypleServer.getInstance().commonServerUrl + POLICY_CHECK_URI

        val parameters = HashMap<String, Any>()
        parameters["len"] = JoypleGameInfoManager.GetInstance().joypleLanguage
        // The "isClickbar" flag is fixed at "N" here and in updateUserPolicy.
        parameters["isClickbar"] = "N"
        parameters["mcc"] = DeviceUtilsManager.GetInstance().mcc

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(parameters)
        }.build()

        // The lambda wraps each raw response in a SyncResponse, and its joypleResult becomes this
        // method's return value.
        return JoypleHttpCallNew.get(request) { response ->
            SyncResponse(response)
        }.joypleResult
    }

    /**
     * Takes no Activity and sends the game code, so it uses the COMMON request type rather than
     * AUTHORIZATION.
     */
    fun requestPolicyInfo(): JoypleResult<JSONObject> {

        val url: String = JoypleServer.getInstance().commonServerUrl + POLICY_INFO_URI

        val parameters = HashMap<String, Any>()
        parameters["gcode"] = JoypleGameInfoManager.GetInstance().gameCode
        parameters["lan"] = JoypleGameInfoManager.GetInstance().joypleLanguage
        parameters["mcc"] = DeviceUtilsManager.GetInstance().mcc

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.COMMON)
            parameters(parameters)
        }.build()

        return JoypleHttpCallNew.get(request) { response ->
            SyncResponse(response)
        }.joypleResult
    }

    fun updateUserPolicy(activity: Activity, joyplePolicyInfoList: List<JoypleUserPolicyInfo>): JoypleResult<JSONObject> {

        val url: String = JoypleServer.getInstance().commonServerUrl + POLICY_UPDATE_URI

        // Entries of type NONE are skipped. For example, [NONE, A, B] gives a two-element array.
        // An empty or all-NONE list still sends an empty array.
        val agreedPolicyList = JSONArray()
        for (joyplePolicyInfo in joyplePolicyInfoList) {
            if (joyplePolicyInfo.type == PolicyType.NONE) continue
            agreedPolicyList.put(joyplePolicyInfo.updatePolicyJsonData)
        }

        val parameters = HashMap<String, Any>()
        parameters["len"] = JoypleGameInfoManager.GetInstance().joypleLanguage
        parameters["isClickbar"] = "N"
        parameters["mcc"] = DeviceUtilsManager.GetInstance().mcc
        // Stored as a JSONArray object rather than a string, and sent with the JSON content type
        // set below.
        parameters["agreedPolicyList"] = agreedPolicyList

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
            contentType(HttpContentType.JSON)
            parameters(parameters)
        }.build()

        return JoypleHttpCallNew.get(request) { response ->
            SyncResponse(response)
        }.joypleResult

    }

}
