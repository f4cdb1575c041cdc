/*
 * Models one survey question and converts it to and from an org.json object with snake_case keys.
 * fromJson reads each field with lenient defaults, sorts the options through Option's own ordering
 * and turns "option_ids" into a list of ints. toJson writes the same key set, including the three
 * mutable fields that follow the existing comment. Questions compare only by sortOrderNumber, so
 * sorting a list of them puts them in display order.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import java.util.Objects

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class Question(
    val questionID: String,
    val questionType: QuestionType,
    val options: MutableList<Option>,
    val isRequired: Boolean,
    val isUserInput: Boolean,
    val maxChoiceCount: Int,
    val sortOrderNumber: Int,
    val userInputPlaceHolder: String,
    var question: String,
    // 내부적으로 적용될 변수
    var isSpanningText: Boolean = false,
    var optionIds: MutableList<Int> = ArrayList(),
    var optionText: String = ""
) : Serializable, Comparable<Question> {

    /**
     * Only sortOrderNumber is compared, e.g. 3 against 5 gives a negative result, so two questions
     * with equal numbers compare as 0 even when equals says they differ.
     */
    override fun compareTo(other: Question) = sortOrderNumber.compareTo(other.sortOrderNumber)

    /**
     * fromJson uppercases the incoming text before valueOf, so "radio_button" maps to
     * RADIO_BUTTON; an absent or unknown type throws IllegalArgumentException rather than
     * JSONException.
     */
    enum class QuestionType {
        TEXT_SHORT,
        TEXT_LONG,
        EMAIL,
        RADIO_BUTTON,
        CHECKBOX,
        DATE,
        STAR_RATING,
        SLIDER,
        NUMBER_1_7,
        NUMBER_0_10
    }

    /**
     * Keys match the ones fromJson reads, and questionType is written as its uppercase enum name.
     */
    fun toJson() = JSONObject().apply {
        put("question_id", questionID)
        put("question_type", questionType.name)
        put("question", question)
        put("options", JSONArray(options.map {
            it.toJson()
        }))
        put("is_required", isRequired)
        put("is_user_input", isUserInput)
        put("sort_order_number", sortOrderNumber)
        put("max_choice_count", maxChoiceCount)
        put("user_input_placeholder", userInputPlaceHolder)
        put("is_spanning_text", isSpanningText)
        put("option_ids", JSONArray(optionIds))
        put("option_text", optionText)
    }

    companion object {

        /**
         * A null array gives an empty list; any element that is not an int makes getInt throw
         * JSONException.
         */
        @Throws(JSONException::class)
        private fun parseOptionIds(jsonArray: JSONArray?): MutableList<Int> {
            val idList = mutableListOf<Int>()
            if (jsonArray != null) {
                for (idx in 0 until jsonArray.length()) {
                    idList.add(jsonArray.getInt(idx))
                }
            }
            return idList
        }

        @Throws(JSONException::class)
        private fun parseOptions(jsonArray: JSONArray): MutableList<Option> {
            val optionList = mutableListOf<Option>()
            for (idx in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(idx)
                optionList.add(Option.fromJson(jsonObj))
            }
            // Sorting here relies on Option being Comparable, so the options come out in Option's
            // order rather than in the order they appear in the JSON.
            optionList.sort()
            return optionList
        }

        @Throws(JSONException::class)
        fun fromJson(jsonData: JSONObject): Question {
            // An absent "options" key gives an empty list, but a present value that is not an
            // array throws.
            val options =
                if (jsonData.has("options")) parseOptions(jsonData.getJSONArray("options")) else ArrayList()
            val questionID = jsonData.optString("question_id")
            val questionType = QuestionType.valueOf(jsonData.optString("question_type").uppercase())
            val question = jsonData.optString("question")
            val isRequired = jsonData.optBoolean("is_required")
            val isUserInput = jsonData.optBoolean("is_user_input")
            // optInt falls back to 0 when the key is missing, so maxChoiceCount and
            // sortOrderNumber default to 0.
            val maxChoiceCount = jsonData.optInt("max_choice_count")
            val userInputPlaceholder = jsonData.optString("user_input_placeholder")
            val sortOrderNumber = jsonData.optInt("sort_order_number")
            val isSpanningText = jsonData.optBoolean("is_spanning_text")
            val optionIds = parseOptionIds(jsonData.optJSONArray("option_ids"))
            val optionText = jsonData.optString("option_text")

            return Question(
                Objects.requireNonNull(questionID),
                questionType,
                options,
                isRequired,
                isUserInput,
                maxChoiceCount,
                sortOrderNumber,
                Objects.requireNonNull<String?>(userInputPlaceholder),
                Objects.requireNonNull<String?>(question),
                isSpanningText,
                optionIds,
                Objects.requireNonNull<String?>(optionText)
            )
        }
    }
}
