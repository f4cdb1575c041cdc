/*
 * Serializable policy bundle parsed from JSON. The secondary constructor starts from the empty
 * defaults, overwrites only the parts present in the input and keeps the whole input as rawData.
 */
package com.galvano.platform.common.policy.model

import org.json.JSONObject
import java.io.Serializable

data class JoyplePolicy(
    var serviceLink: String = "",
    var privacyLink: String = "",
    var countryList: List<String> = emptyList(),
    var policyInfo: List<JoyplePolicyInfo> = emptyList(),
    var rawData: String = "") : Serializable {
    constructor(jsonInfo: JSONObject): this(){
        rawData = jsonInfo.toString()

        // link object의 값이 없는 경우에 대한 방어로직
        jsonInfo.optJSONObject("link")?.let {
            serviceLink = it.optString("terms_of_service")
            privacyLink = it.optString("privacy_policy")
        }


        // Empty entries are dropped, so ["KR", "", "US"] yields ["KR", "US"], and a missing array
        // gives an empty list.
        countryList = jsonInfo.optJSONArray("supported_countries")?.let {
            if(it.length() > 0){
                (0 until it.length()).map { idx -> it.optString(idx) }.filter { jsonObject -> jsonObject.isNotEmpty() }
            }else{
                emptyList()
            }
        }?: emptyList()

        jsonInfo.optJSONArray("info")?.let { jsonArray ->
            arrayListOf<JoyplePolicyInfo>().let { list ->
                (0 until jsonArray.length()).forEach { i ->
                    JoyplePolicyInfo(jsonArray.optJSONObject(i)).run {
                        // Entries whose type is PolicyType.NONE are skipped, and if "info" is
                        // missing, policyInfo keeps its empty default.
                        if(type != PolicyType.NONE){
                            list.add(this)
                        }
                    }
                }
                policyInfo = list
            }
        }
    }
}
