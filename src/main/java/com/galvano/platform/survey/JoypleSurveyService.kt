/*
 * Routes survey requests to an implementation loaded by class name, so the module still works when
 * that implementation is absent. Each call reflectively creates a SurveyImpl and forwards the
 * arguments and callback to it, or reports a failure result through the callback when loading
 * fails.
 */
package com.galvano.platform.survey

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.survey.model.SurveyDetail

class JoypleSurveyService {
    private var _joypleSurveyHelper: IJoypleSurveyHelper? = null

    companion object {
        /**
         * Created on first read of Instance; lazy is synchronized by default.
         */
        private val instanceLazy = lazy { JoypleSurveyService() }
        @JvmStatic
        val Instance: JoypleSurveyService get() = instanceLazy.value

        private val TAG = JoypleUtil.GetClassTagName(JoypleSurveyService::class.java)
        private const val JOYPLE_SURVEY_CORE_PATH = "com.galvano.platform.survey.SurveyImpl"
    }

    /**
     * Builds a new helper on every call; returns null if the class is missing, has no public
     * no-arg constructor, fails to construct, or isn't an IJoypleSurveyHelper.
     */
    private fun getJoypleSurveyHelper(): IJoypleSurveyHelper? {
        return try {
            val clazz = Class.forName(JOYPLE_SURVEY_CORE_PATH)
            val obj = clazz.getConstructor().newInstance()
            obj as? IJoypleSurveyHelper
        } catch (e: Exception) {
            null
        }
    }

    fun getSurveyAvailableList(activity: Activity, callback: (JoypleResult<ArrayList<String>>) -> Unit) {
        val instance = getJoypleSurveyHelper()
        if(instance != null){
            instance.getSurveyAvailableList(activity) { callback(it) };
        } else {
            callback(JoypleResult.GetFailResult(-999, "Not Found Survey!!!"))
        }
    }

    fun getSurveyDetail(activity: Activity,surveyId :String, callback: (JoypleResult<SurveyDetail>) -> Unit) {
        val instance = getJoypleSurveyHelper()
        if(instance != null){
            instance.getSurveyDetail(activity, surveyId) { callback(it) };
        } else {
            callback(JoypleResult.GetFailResult(-999, "Not Found Survey!!!"))
        }
    }
}
