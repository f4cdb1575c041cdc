/*
 * Holds a survey reward's display fields and converts them to and from an org.json object.
 * fromJson treats a missing or empty "name" as no reward and returns null, so callers must handle
 * the null case.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import java.util.Objects

import org.json.JSONObject

data class Reward(
    val name: String,
    val description: String,
    val imageURL: String,
    val usageInstructions: String
) : Serializable {

    override fun toString(): String {
        return "Reward\n{\nname=$name\ndescription=$description\nimage_url=$imageURL\nusage_instruction=$usageInstructions\n}"
    }

    /**
     * "usage_instruction" is singular here, matching the key fromJson reads.
     */
    fun toJson() = JSONObject().apply {
        put("name", name)
        put("description", description)
        put("image_url", imageURL)
        put("usage_instruction", usageInstructions)
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): Reward? {
            // An empty name, e.g. "name": "", returns null even if the other fields are filled.
            return if (jsonObject.optString("name").isNullOrEmpty()) null
            else Reward(
                Objects.requireNonNull(jsonObject.optString("name")),
                Objects.requireNonNull(jsonObject.optString("description")),
                Objects.requireNonNull(jsonObject.optString("image_url")),
                Objects.requireNonNull(jsonObject.optString("usage_instruction"))
            )
        }
    }
}
