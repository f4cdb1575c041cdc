/*
 * SurveyDetail reads a survey's description, end date and reward from the JSON keys "Description",
 * "EndDate" and "reward", keeps the source object, and writes the same keys back in toJson.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import org.json.JSONObject

/**
 * SurveyDetail 데이터 클래스
 * 설문조사의 상세 정보를 담는 데이터 모델
 *
 */
data class SurveyDetail(
    val description: String,
    val endDate: String,
    var reward: Reward?,
) : Serializable {

    /**
     * Set only by the JSON constructor, so it stays null when the object is built from the primary
     * constructor, and equals and hashCode ignore it.
     */
    var rawData: JSONObject? = null
        private set

    constructor(jsonData: JSONObject) : this(
        jsonData.optString("Description"),
        jsonData.optString("EndDate"),
        jsonData.optJSONObject("reward")?.let { Reward.fromJson(it) }
    ) {
        this.rawData = jsonData
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyDetail) return false
        if (description != other.description) return false
        if (endDate != other.endDate) return false
        return reward == other.reward
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + (reward?.hashCode() ?: 0)
        return result
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("Description", description)
        put("EndDate", endDate)
        put("reward", reward?.toJson())
    }

    override fun toString(): String = buildString {
        append("SurveyDetail\n{\n")
        append("description=$description\n")
        append("endDate=$endDate\n")
        // A null reward prints as "null" just before the closing brace.
        append("$reward}\n")
    }
}
