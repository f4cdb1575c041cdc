/*
 * Declares asynchronous survey lookups: each takes an Activity and reports a JoypleResult through
 * a callback rather than returning it.
 */
package com.galvano.platform.survey

import android.app.Activity
import com.galvano.platform.survey.model.SurveyDetail
import com.galvano.platform.common.core.JoypleResult

interface IJoypleSurveyHelper {
    /**
     * 설문 리스트를 반환
     */
    fun getSurveyAvailableList(activity:Activity, callback: (JoypleResult<ArrayList<String>>) -> Unit)
    fun getSurveyDetail(activity:Activity,surveyId :String, callback: (JoypleResult<SurveyDetail>) -> Unit)
}
