/*
 * Holds a user's agreement state for one policy type, built either from a JSON object or from a
 * type and an agreed flag. The JSON path keeps the input text so that getJsonData can rebuild it.
 * The type/flag path leaves rawData null, so getJsonData then returns an empty object.
 */
package com.galvano.platform.common.policy.model

import com.galvano.platform.common.log.JoypleLogger

import java.io.Serializable
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class JoypleUserPolicyInfo: Serializable, Comparable<JoyplePolicyInfo> {

    var type = PolicyType.NONE
        private set
    var isAgreePolicy = false
        private set
    var isRequired = false
        private set
    var rawData: String? = null
        private set
    /**
     * This always returns 0, so every JoyplePolicyInfo compares as equal to this object.
     */
    override fun compareTo(o: JoyplePolicyInfo): Int {
        return 0
    }

    constructor(jsonInfo: JSONObject) {
        rawData = jsonInfo.toString()
        try {
            // On an unknown type string, type stays NONE and only a log line is written.
            type = PolicyType.valueOf(jsonInfo.optString("type"))
        } catch (e: java.lang.Exception) {
            JoypleLogger.e("Not Found Policy Enum Type : " + e.message)
        }
        isRequired = jsonInfo.optString("required").uppercase(Locale.getDefault()) == "Y"
        // Agreed is read only as the string "Y" in any case, so a JSON boolean true gives false
        // here.
        isAgreePolicy = jsonInfo.optString("agreed").uppercase(Locale.getDefault()) == "Y"
    }

    constructor(type: PolicyType, agreePolicy: Boolean){
        this.type = type
        this.isAgreePolicy = agreePolicy
        this.isRequired = false
        // Required is derived from the type alone: PRIVACY, SERVICE and SERVICE_AD are required,
        // and all other types are not.
        when(type){
            PolicyType.PRIVACY,
            PolicyType.SERVICE,
            PolicyType.SERVICE_AD-> this.isRequired = true
            else -> {}
        }
    }


    fun getJsonData(): JSONObject {
        return try {
            // A rawData that is not valid JSON gives an empty object instead of an exception.
            rawData?.let { JSONObject(it) } ?: JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    val updatePolicyJsonData: JSONObject
        get() {
            val updateJsonData = JSONObject()
            try {
                updateJsonData.put("type", type)
                updateJsonData.put("agreed", if (isAgreePolicy) "Y" else "N")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return updateJsonData
        }

    override fun toString(): String {
        return "JoypleUserPolicyInfo\n" +
                "{\n" +
                "mType=$type\n" +
                "mRequired=$isRequired\n" +
                "mAgreePolicy=$isAgreePolicy\n" +
                "mRaw=$rawData}\n"
    }

}
