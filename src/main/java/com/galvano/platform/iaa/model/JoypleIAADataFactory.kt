/*
 * Turns one server response for an ad unit into a list of display candidates. ad_type 2 yields an
 * in-house entry, and ad_type 3 yields one mediation entry per listed network. When fallback is
 * allowed, a final copy flagged isDefaultVideo is appended. Any other ad_type, a null response or
 * a missing network array yields an empty list.
 */
package com.galvano.platform.iaa.model

import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject

object JoypleIAADataFactory {

    fun create(joypleAdUnitId: String, data: JSONObject?): MutableList<JoypleIAAData> {
        try {
            // Writes the unit id into the caller's JSON, so every entry built below reads it as
            // joyple_ad_unit_id.
            data?.put("joyple_ad_unit_id", joypleAdUnitId)
        } catch (e: Exception) {
            JoypleLogger.d(
                "Error putting joyple_ad_unit_id: ${e}.message",
            )
        }

        val result = mutableListOf<JoypleIAAData>()
        val isDefaultAdProvided =
            data?.optBoolean("is_default_ad_provided", true) ?: true
        val adType = data?.optInt("ad_type", 0)

        when (adType) {
            2 -> {
                result.add(JoypleIAAJoypleData(data!!))
                if (isDefaultAdProvided) {
                    // For example, ad_type 2 with fallback allowed gives two entries, and the
                    // second one reports DEFAULT as its show type.
                    result.add(JoypleIAAJoypleData(data).apply {
                        isDefaultVideo = true
                    })

                }
            }

            3 -> {
                data!!.optJSONArray("ad_networks")?.let { adNetworks ->
                    for (i in 0 until adNetworks.length()) {
                        result.add(JoypleIAAMediationData(data, adNetworks.optJSONObject(i)))
                    }
                    // The fallback copy reuses the last network's settings, or none when the list
                    // is empty.
                    if (isDefaultAdProvided) {
                        JoypleIAAMediationData(
                            data, adNetworks.optJSONObject(adNetworks.length() - 1) ?: JSONObject()
                        ).apply {
                            isDefaultVideo = true
                        }.let {
                            result.add(it)
                        }
                    }
                }
            }
        }
        return result
    }
}
