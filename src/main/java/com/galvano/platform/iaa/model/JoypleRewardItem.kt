/*
 * Reward item holding an id and a count. On a JSONException it exports an empty object rather than
 * a partial one.
 */
package com.galvano.platform.iaa.model

import org.json.JSONException
import org.json.JSONObject

data class JoypleRewardItem(val itemId: String, val count: Int) {
    fun getInfoJson(): JSONObject {
        return try {
            JSONObject().apply {
                put("item_id", itemId)
                put("count", count)
            }
        } catch (_: JSONException) {
            JSONObject()
        }
    }
}
