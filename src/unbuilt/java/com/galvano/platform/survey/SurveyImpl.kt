package com.galvano.platform.survey

import android.app.Activity
import unnamed.AdResultWrapper

/**
 * Needs a public no-argument constructor, because JoypleSurveyService creates it reflectively by
 * this class name.
 */
class SurveyImpl : IJoypleSurveyHelper {
    override fun getSurveyAvailableList(activity:Activity, callback: (AdResultWrapper) -> Unit) {
        SurveyService.GetInstance().getSurveyAvailableList(activity, callback)
    }

    override fun getSurveyDetail(activity: Activity,surveyId: String, callback: (AdResultWrapper) -> Unit) {
        SurveyService.GetInstance().getSurveyDetail(activity,surveyId, callback)
    }
}
