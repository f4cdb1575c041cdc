package com.galvano.platform.survey

import android.app.Activity
import unnamed.AdResultWrapper

/**
 * Implemented by the class that JoypleSurveyService loads by name at runtime.
 */
interface IJoypleSurveyHelper {
    /**
     * 설문 리스트를 반환
     */
    fun getSurveyAvailableList(activity:Activity, callback: (AdResultWrapper) -> Unit)
    fun getSurveyDetail(activity:Activity,surveyId :String, callback: (AdResultWrapper) -> Unit)
}
