/*
 * Routes deep-link URIs from JoypleSchemeActivity either to SurveyActivity or to a single
 * registered listener. The default path decodes a Base64 callback query parameter into JSON and
 * turns it into a JoypleResult. Each call that finds a listener delivers one result to it and then
 * clears it, so setSchemeListener must be called again before the next expected callback.
 */
package com.galvano.platform.common.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.CodecUtils
import com.galvano.platform.survey.ui.SurveyActivity
import org.json.JSONObject

object JoypleSchemeManager {
    private var listener: JoypleSchemeListener? = null

    @JvmStatic
    fun setSchemeListener(newListener: JoypleSchemeListener) {
        listener = newListener
    }

    fun sendSchemeResultWithSurvey(activity: Activity, uri: Uri) {
        JoypleLogger.d("sendSchemeResultWithSurvey: uri : $uri")
        // Any failure to start SurveyActivity is swallowed here.
        runCatching {
            val intent = Intent(activity, SurveyActivity::class.java)
            intent.data = uri
            activity.startActivity(intent)
        }
    }

    fun sendSchemeResultWithDefault(uri: Uri) {
        if (listener == null) {
            JoypleLogger.d("JoypleSchemeManager: listener가 null입니다.")
            return
        }

        var joypleResult: JoypleResult<JSONObject> = JoypleResult.GetFailResult(-611, "No callback data found")
        try {
            uri.getQueryParameter("callback")?.let { base64EncodedCallback ->
                val decodedCallback = CodecUtils.DecodeBase64(base64EncodedCallback)
                JoypleLogger.d("JoypleSchemeManager: callback data - ${decodedCallback}")
                val callbackJson = JSONObject(decodedCallback)
                val status = callbackJson.optInt("status")
                // Only status 1 counts as success, and a missing status reads as 0 and takes the
                // failure branch. The success content is null when result is absent.
                joypleResult = if (status == 1) {
                    JoypleResult.GetSuccessResult(callbackJson.optJSONObject("result"))
                } else {
                    // getJSONObject throws when error is missing, and the catch below turns that
                    // into a -611 failure carrying the exception message.
                    JoypleResult.GetFailResult(
                        callbackJson.getJSONObject("error").optInt("errorCode"),
                        callbackJson.getJSONObject("error").optString("errorType")
                    )
                }
            } ?: run {
                // 응답값 없을 때
                JoypleLogger.d("JoypleSchemeManager: callback data가 없습니다.")
                joypleResult = JoypleResult.GetFailResult(-611, "No callback data found")
            }
        } catch (e: Exception) {
            JoypleLogger.e(e, "%s", e.message)
            joypleResult = JoypleResult.GetFailResult(-611, e.message)
        } finally {
            // Runs after a parsed result, missing data and exceptions alike. Clearing the listener
            // means each registration receives a single result.
            listener?.onSchemeResult(joypleResult)
            listener = null
        }
    }

    interface JoypleSchemeListener {
        fun onSchemeResult(result: JoypleResult<JSONObject>)
    }
}
