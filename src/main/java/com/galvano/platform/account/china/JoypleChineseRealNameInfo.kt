/*
 * Copies a real-name JSON reply into fixed fields at construction; a null object gives false and
 * empty strings.
 */
package com.galvano.platform.account.china

import org.json.JSONObject

class JoypleChineseRealNameInfo(jsonInfo: JSONObject?) {

    val isExist: Boolean
    val hashIDNumber: String

    val rawData: String

    val jsonRawData: JSONObject?

    init {
        // Only an "exists" of exactly 1 counts.
        isExist = jsonInfo != null && jsonInfo.optInt("exists") == 1
        hashIDNumber = jsonInfo?.optString("value") ?: ""
        rawData = jsonInfo?.toString() ?: ""
        jsonRawData = jsonInfo
    }
}
