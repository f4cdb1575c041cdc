/*
 * Records whether one ad network's adapter initialized. Success is derived from
 * ObjectUtils.isEmpty on the error message, and the result is exported as a two-field JSON object.
 */
package com.galvano.platform.iaa.model

import com.galvano.platform.common.utils.ObjectUtils
import com.galvano.platform.iaa.AdNetworkType
import org.json.JSONException
import org.json.JSONObject

data class AdNetworkAdapterStatus(
    val adNetworkType: AdNetworkType,
    val errorMessage: String? = null,
) {
    val isSuccess: Boolean
        get() = ObjectUtils.isEmpty(errorMessage)


    fun getInfoJson(): JSONObject {
        val infoJson = JSONObject()
        try {
            infoJson.put("ad_network_type", adNetworkType)
            infoJson.put("initialization_success", isSuccess)
        } catch (_: JSONException) {
        }
        return infoJson
    }
}
