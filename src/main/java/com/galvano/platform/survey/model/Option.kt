/*
 * A serializable answer option, ordered by sort order number and converted to and from JSON with
 * snake_case keys. toJson omits isError, and fromJson leaves it at its empty default.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import org.json.JSONObject

data class Option(
    val optionID: Int,
    val optionText: String,
    val sortOrderNumber: Int,
    val isError : String = ""
) : Serializable, Comparable<Option> {
    override fun compareTo(other: Option): Int {
        return sortOrderNumber.compareTo(other.sortOrderNumber)
    }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("option_id", optionID)
        jsonObject.put("option_text", optionText)
        jsonObject.put("sort_order_number", sortOrderNumber)
        return jsonObject
    }

    companion object {
        /**
         * Missing keys yield 0 for the numbers and an empty string for the text rather than
         * throwing.
         */
        fun fromJson(jsonObject: JSONObject): Option {
            return Option(
                optionID = jsonObject.optInt("option_id"),
                optionText = jsonObject.optString("option_text")!!,
                sortOrderNumber = jsonObject.optInt("sort_order_number")
            )
        }
    }
}
