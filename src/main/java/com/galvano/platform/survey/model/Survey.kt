/*
 * Survey holds one survey's settings, questions and the user's agreed policies, and round-trips
 * them through org.json. The secondary constructor reads each key with opt* defaults and the
 * companion parsers, and toJson writes the same keys back. Nested values use the encodings the
 * parsers expect, such as personal info as integer codes and policies as objects with type and
 * agreed, so changing one side means changing the other.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.PolicyType

class Survey(
    var surveyID: String,
    var description: String,
    var reward: Reward?,
    var questions: List<Question>,
    var languageCode: String,
    var hasPersonalData: Boolean,
    var themeType: Survey.Theme,
    var orientationType: Survey.OrientationType,
    var questionDisplayType: Survey.DisplayType,
    var personalInfoList: List<Survey.PersonalInfo> = emptyList(),
    var isShowPolicy: Boolean = false,
    var isTabletMode: Boolean = false,
    var agreedPolicies: List<SurveyPolicy> = emptyList(),
    var currentQuestionIndex: Int = 0
) : Serializable {

    enum class Theme {
        LIGHT, DARK
    }

    enum class OrientationType {
        VERTICAL, HORIZONTAL
    }

    enum class DisplayType {
        ALL, SINGLE
    }

    enum class PersonalInfo(val code: Int, val localizeKey: String, val defaultText: String) {
        NONE(0, "survey_personal_none", "선택/없음 (개인정보 수집 안 함)"),
        AGE_GROUP(1, "survey_age_group", "연령대"),
        GENDER(2, "survey_user_gender", "성별"),
        ACCOUNT_ID(3, "survey_user_account_id", "계정 ID"),
        NICKNAME(4, "survey_user_nickname", "닉네임");

        /**
         * Looked up on every read rather than stored, and defaultText is passed to the adapter
         * together with the key.
         */
        val description: String
            get() = LanguageDataAdapter.GetInstance().getString(localizeKey, defaultText)

        companion object {
            // Returns null for a code that no constant has, which lets parsePersonalInfo drop
            // unknown codes.
            fun fromCode(code: Int): PersonalInfo? = values().find { it.code == code }
        }
    }

    /**
     * Missing keys become empty strings, false or 0, and a missing theme falls back to DARK.
     * Orientation and display type go through valueOf after uppercasing, so "vertical" becomes
     * VERTICAL, but a missing or unrecognised name throws IllegalArgumentException out of the
     * constructor.
     */
    constructor(jsonData: JSONObject) : this(
        surveyID = jsonData.optString("survey_id"),
        description = jsonData.optString("description"),
        reward = jsonData.optJSONObject("reward")?.let { Reward.fromJson(it) },
        questions = jsonData.optJSONArray("questions")?.let { parseQuestions(it) } ?: emptyList(),
        languageCode = jsonData.optString("language_code"),
        hasPersonalData = jsonData.optBoolean("has_personal_data"),
        themeType = parseTheme(jsonData.optString("theme_type")),
        orientationType = OrientationType.valueOf(jsonData.optString("orientation_type").uppercase()),
        questionDisplayType = DisplayType.valueOf(jsonData.optString("question_display_type").uppercase()),
        personalInfoList = jsonData.optJSONArray("personal_info_list")?.let { parsePersonalInfo(it) } ?: emptyList(),
        isShowPolicy = jsonData.optBoolean("is_show_policy"),
        isTabletMode = jsonData.optBoolean("is_tablet_mode"),
        agreedPolicies = jsonData.optJSONArray("policies")?.let { parsePolicies(it) } ?: emptyList(),
        currentQuestionIndex = jsonData.optInt("current_question_index", 0)
    )

    fun toJson(): JSONObject = JSONObject().apply {
        put("survey_id", surveyID)
        put("description", description)
        // A null reward removes the key, so the constructor reads it back as null.
        put("reward", reward?.toJson())
        put("questions", JSONArray(questions.map { it.toJson() }))
        put("language_code", languageCode)
        put("has_personal_data", hasPersonalData)
        put("theme_type", themeType)
        put("orientation_type", orientationType)
        put("question_display_type", questionDisplayType)
        // Written as codes, so [GENDER, NICKNAME] becomes [2, 4], which is the form
        // parsePersonalInfo reads.
        put("personal_info_list", JSONArray(personalInfoList.map { it.code }))
        put("is_show_policy", isShowPolicy)
        put("is_tablet_mode", isTabletMode)
        put("current_question_index", currentQuestionIndex)
        put("policies", JSONArray(agreedPolicies.map { it.toJson() }))
    }

    companion object {
        /**
         * The match ignores case, and an empty or unknown name yields DARK.
         */
        private fun parseTheme(name: String): Theme =
            Theme.values().find { it.name == name.uppercase() } ?: Theme.DARK

        private fun parsePersonalInfo(jsonArray: JSONArray): List<PersonalInfo> =
            (0 until jsonArray.length()).mapNotNull {
                PersonalInfo.fromCode(jsonArray.optInt(it))
            }

        /**
         * Entries that are not objects, or whose type is not an exact PolicyType constant name,
         * are skipped rather than failing the whole survey.
         */
        private fun parsePolicies(jsonArray: JSONArray): List<SurveyPolicy> =
            (0 until jsonArray.length()).mapNotNull { i ->
                jsonArray.optJSONObject(i)?.let { obj ->
                    try {
                        SurveyPolicy(
                            type = PolicyType.valueOf(obj.optString("type")),
                            agreed = obj.optBoolean("agreed")
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
            }

        /**
         * Unlike the other parsers, this one does not skip bad entries, because a non-object
         * element makes getJSONObject throw. The result is sorted by Question's natural ordering,
         * so the list order can differ from the array order.
         */
        private fun parseQuestions(jsonArray: JSONArray): List<Question> =
            (0 until jsonArray.length())
                .map { index -> Question.fromJson(jsonArray.getJSONObject(index)) }
                .toMutableList()
                .apply { sort() }
    }
}
