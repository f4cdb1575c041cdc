/*
 * Loads survey data from the server and uploads a user's answers, always handing the outcome to a
 * caller-supplied callback. Each public method builds a request closure and a fallback and passes
 * both to JoypleUtils.runApi: on success the closure calls cb with a parsed model, null content
 * gives failure -700, and a non-success result is thrown through JoypleUtils.throwException.
 * getSurveyData adds an extra option with id SURVEY_USER_INPUT to questions that allow user input,
 * and updateSurveyData strips that id again before sending. The shared instance also caches
 * privacyLink, fetched once after the first successful getSurveyData.
 */
package com.galvano.platform.survey

import android.app.Activity
import com.galvano.platform.survey.model.Option
import com.galvano.platform.survey.model.Question
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.model.SurveyDetail
import com.galvano.platform.survey.net.JoypleSurveyAPI
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleCommonService
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleStatusManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import org.json.JSONObject

/**
 * Holds privacyLink as mutable state, so callers share it when they go through GetInstance.
 */
class SurveyService {
    companion object {
        /**
         * Sentinel option id for the appended "other" choice; updateSurveyData filters it out, so
         * it never reaches the upload.
         */
        @JvmStatic
        val SURVEY_USER_INPUT = -1

        @JvmStatic
        fun GetInstance(): SurveyService = CommonImplHolder.INSTANCE
    }

    object CommonImplHolder {
        val INSTANCE = SurveyService()
    }

    /**
     * Written only from the policy callback in getSurveyData; it stays null if the policy request
     * fails or has no PRIVACY entry, in which case the next getSurveyData asks again.
     */
    var privacyLink: String? = null
    private val localize = LanguageDataAdapter.GetInstance()

    fun getSurveyAvailableList(
        activity: Activity,
        cb: (JoypleResult<ArrayList<String>>) -> Unit
    ) {
        // No current character gives an empty id, and the request is still sent with it.
        val cid = JoypleGameInfoManager.GetInstance().curGameCharacterInfo?.characterId ?: ""

        // A failed network result is thrown as JoypleException with the server's code, message
        // and data. It is not passed to cb here.
        val requestCb: () -> Unit = {
            val networkResult = JoypleSurveyAPI.getSurveyAvailableList(cid)
            if(networkResult.isSuccess) {
                val data = networkResult.content
                if(data != null) {
                    val surveyList = arrayListOf<String>()
                    // getJSONArray throws JSONException when "surveyIdList" is missing or is not
                    // an array.
                    val json = JSONObject(data.toString())
                    val jsonArray = json.getJSONArray("surveyIdList")
                    for(index in 0 until jsonArray.length())
                        surveyList.add(jsonArray.getString(index))

                    cb(JoypleResult.GetSuccessResult(surveyList))
                }
                else {
                    // The same -700 code and message are used by all three fetch methods when the
                    // content is null.
                    cb(JoypleResult.GetFailResult(-700, "Survey Data Not Exist"))
                }
            }
            else JoypleUtils.throwException(networkResult)
        }

        // Reports any code and message passed in by runApi to cb as a failure, unchanged.
        val fallback: (Int, String) -> Unit = { code, msg -> cb(JoypleResult.GetFailResult(code, msg)) }
        // Failures are never passed to cb directly in requestCb; the fallback is the only route by
        // which a failure code and message reach cb.
        JoypleUtils.runApi(activity, requestCb, fallback)
    }

    fun getSurveyData(
        activity: Activity,
        surveyId: String,
        cb: (JoypleResult<Survey>) -> Unit
    ) {
        val cid = JoypleGameInfoManager.GetInstance().curGameCharacterInfo?.characterId ?: ""

        val requestCb: () -> Unit = {
            val networkResult = JoypleSurveyAPI.requestSurvey(cid, surveyId)
            if(networkResult.isSuccess) {
                val data = networkResult.content
                if(data != null) {
                    val surveyInfo = Survey(data)

                    // Only RADIO_BUTTON and CHECKBOX questions flagged isUserInput get the extra
                    // option; other types are left as parsed.
                    surveyInfo.questions.forEach { question ->
                        if (question.questionType == Question.QuestionType.RADIO_BUTTON ||
                            question.questionType == Question.QuestionType.CHECKBOX
                        ) {
                            if (question.isUserInput) {
                                // Sorts the new option after the last one: if the last option has
                                // sortOrderNumber 3, the "other" entry gets 4. last() throws on an
                                // empty list, so such a question needs at least one option. The
                                // label comes from the "survey_other" localized string, with the
                                // literal as its fallback.
                                question.options.add(
                                    Option(
                                        SURVEY_USER_INPUT,
                                        localize.getString("survey_other", "기타"),
                                        question.options.last().sortOrderNumber + 1
                                    )
                                )
                            }
                        }
                    }

                    // Calls cb before the policy request below starts, so privacyLink can still be
                    // null when the caller gets the survey.
                    cb(JoypleResult.GetSuccessResult(surveyInfo))

                    // Once set, privacyLink is never refreshed by later calls.
                    if(privacyLink == null) {
                        JoypleCommonService.GetInstance().requestPolicyInfo(activity) { result ->
                            if(result.isSuccess) {
                                // find takes the first PRIVACY policy, and its url becomes the
                                // cached link.
                                val privacyInfo = result.content?.find { it.type == PolicyType.PRIVACY }
                                if(privacyInfo != null)
                                    privacyLink = privacyInfo.url
                            }
                            else
                                MessageUtils.showErrorToast(activity, result.errorCode)
                        }
                    }
                }
                else {
                    cb(JoypleResult.GetFailResult(-700, "Survey Data Not Exist"))
                }
            }
            else JoypleUtils.throwException(networkResult)
        }

        val fallback: (Int, String) -> Unit = { code, msg -> cb(JoypleResult.GetFailResult(code, msg)) }
        JoypleUtils.runApi(activity, requestCb, fallback)
    }

    fun getSurveyDetail(
        activity: Activity,
        surveyId: String,
        cb: (JoypleResult<SurveyDetail>) -> Unit
    ) {
        val requestCb: () -> Unit = {
            val networkResult = JoypleSurveyAPI.getSurveyDetail(surveyId)
            if(networkResult.isSuccess) {
                val data = networkResult.content
                if(data != null) {
                    // Content goes through toString before parsing, so it must be valid JSON
                    // object text.
                    val detail = SurveyDetail(JSONObject(data.toString()))

                    cb(JoypleResult.GetSuccessResult(detail))
                }
                else {
                    cb(JoypleResult.GetFailResult(-700, "Survey Data Not Exist"))
                }
            }
            else JoypleUtils.throwException(networkResult)
        }

        val fallback: (Int, String) -> Unit = { code, msg -> cb(JoypleResult.GetFailResult(code, msg)) }
        JoypleUtils.runApi(activity, requestCb, fallback)
    }

    fun updateSurveyData(
        activity: Activity,
        survey: Survey,
        cb: (JoypleResult<Void>) -> Unit
    ) {
        val cid = JoypleGameInfoManager.GetInstance().curGameCharacterInfo?.characterId ?: ""

        // Builds one map per question in the survey's order.
        val answers = survey.questions.map { answer ->
            //유저 입력을 전송하지 않으므로 -1 값을 가진 Id는 제거함
            val choiceOptions = answer.optionIds.filter { it != SURVEY_USER_INPUT }

            hashMapOf<String, Any>().apply {
                // A numeric id is sent as an Int, for example "12" becomes 12, and a non-numeric
                // id such as "q1" is sent as an empty string.
                this["question_id"] = answer.questionID.toIntOrNull() ?: ""
                // Keys are left out when empty: a question answered only with "other" plus text
                // has optionIds [-1], which filters to nothing, so only option_text is sent.
                if(choiceOptions.isNotEmpty())
                    this["option_ids"] = choiceOptions
                if(answer.optionText.isNotBlank())
                    this["option_text"] = answer.optionText
            }
        }

        val params = hashMapOf<String, Any>().apply {
            // Sends the logged-in user key, empty when nobody is logged in.
            this["auth_account_name"] = Profile.getLoginUserKey()
            this["choices"] = answers

            // Each policy is sent as its enum name and agreed flag, and the "policies" key is
            // omitted when there are none.
            val policies = survey.agreedPolicies.map { policy ->
                hashMapOf<String, Any>().apply {
                    this["type"] = policy.type.name
                    this["agreed"] = policy.agreed
                }
            }
            if(policies.isNotEmpty())
                this["policies"] = policies
        }

        val requestCb: () -> Unit = {
            val networkResult = JoypleSurveyAPI.updateSurvey(survey.surveyID, cid, params)
            if(networkResult.isSuccess) {
                // Success carries no content, matching the Void result type.
                cb(JoypleResult.GetSuccessResult())

                // SURVEY_END is notified only after a successful upload, and only after cb has
                // received the result.
                JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.SURVEY_END)
            }
            else JoypleUtils.throwException(networkResult)
        }

        val fallback: (Int, String) -> Unit = { code, msg -> cb(JoypleResult.GetFailResult(code, msg)) }
        JoypleUtils.runApi(activity, requestCb, fallback)
    }
}
