/*
 * Holds the ad and night push statuses and turns them into a JSON object keyed "ad_push_status"
 * and "night_push_status", using the enum constant names as values. toString gives a multi-line
 * form for logs, and equality and hashing use only the two statuses.
 */
package com.galvano.platform.message.model

import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONException
import org.json.JSONObject

data class PushStatusInfo(
    val adPushStatus: PushStatus,
    val nightPushStatus: PushStatus
) {
    fun getJsonData(): JSONObject {
        // A JSONException is logged and answered with a new empty object, so callers get neither
        // an exception nor a partly filled result.
        return try {
            JSONObject().apply {
                put("ad_push_status", adPushStatus.name)
                put("night_push_status", nightPushStatus.name)
            }
        } catch (e: JSONException) {
            JoypleLogger.d("PushStatusInfo getJsonData JSONException : $e")
            JSONObject()
        }
    }

    override fun toString(): String {
        return "PushStatusInfo {" +
                "\nAdPushStatusType = $adPushStatus" +
                "\nNightPushStatusType = $nightPushStatus" +
                "\n}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushStatusInfo) return false

        return adPushStatus == other.adPushStatus && nightPushStatus == other.nightPushStatus
    }

    override fun hashCode(): Int {
        var result = adPushStatus.hashCode()
        result = 31 * result + nightPushStatus.hashCode()
        return result
    }
}
