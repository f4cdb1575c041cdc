/*
 * Survey implementation that JoypleSurveyService finds by class name; each method passes its
 * arguments and callback unchanged to the SurveyService singleton, so the results come from there.
 */
package com.galvano.platform.survey

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.survey.model.SurveyDetail

class SurveyImpl : IJoypleSurveyHelper {
    override fun getSurveyAvailableList(activity:Activity, callback: (JoypleResult<ArrayList<String>>) -> Unit) {
        SurveyService.GetInstance().getSurveyAvailableList(activity, callback)
    }

    override fun getSurveyDetail(activity: Activity,surveyId: String, callback: (JoypleResult<SurveyDetail>) -> Unit) {
        SurveyService.GetInstance().getSurveyDetail(activity,surveyId, callback)
    }
}
