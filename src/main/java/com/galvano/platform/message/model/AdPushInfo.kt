/*
 * Reads one ad push setting change from a JSON object, keeping the raw object alongside the parsed
 * ad type, on/off status and change time.
 */
package com.galvano.platform.message.model

import org.json.JSONObject

class AdPushInfo(data: JSONObject) {
    var raw: JSONObject
    var adType: String
    var pushStatus: PushStatus
    var changedTime: Long

    init {
        this.raw = data
        this.adType = data.optString("changed_ad_type")
        val status = data.optString("changed_ad_status")
        // Only the exact string "on" means active; "off", any other value or a missing key all
        // give ShowAndDeactive.
        if (status == "on") {
            this.pushStatus = PushStatus.ShowAndActive
        } else {
            this.pushStatus = PushStatus.ShowAndDeactive
        }
        // A missing or non-numeric changed_date gives 0.
        this.changedTime = data.optLong("changed_date")
    }

    override fun toString(): String {
        return "AdPushInfo {" + "AdType = " + adType + "\nPushStatus = " + "$pushStatus" + "\nChangedTime = " + "$changedTime" + "}"
    }
}
