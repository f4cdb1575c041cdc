/*
 * Bridges survey features to Unity. GetSurveyAvailableList and GetSurveyDetail pass
 * JoypleSurveyService a callback bound to the callbackId, with the current activity. The static
 * onSurveyAvailableListResult and onSurveyDetailResult turn a JoypleResult for a given callbackId
 * into the Unity reply, labelled with those two requests' names.
 * RequestPolicyInfo builds its reply in its own listener. Every reply sends status 1 on success
 * and 0 otherwise, with the result's error code and message.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.survey.JoypleSurveyService;
import com.galvano.platform.survey.model.SurveyDetail;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogTagFactory;

/**
 * This class represents a Galvano Unity Plugin.
 * It provides methods which can be collected by Unity module.
 * Survey class is a specialized plugin relevant to Survey.
 *
 */
public class SurveyPlugin extends UnityCommon {

    /**
     * Exposes the private TAG for the RequestPolicyInfo listener's logTag call.
     */
    public static String getLogTag() {
        return SurveyPlugin.TAG;
    }

    private static final String TAG = LogTagFactory.create(SurveyPlugin.class);

    public static void GetSurveyAvailableList(String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "GetSurveyAvailableList ( callbackId : %s )"), callbackId);

        // The activity current at call time is handed to the service, together with a callback
        // bound to the callbackId.
        Activity currentActivity = getActivity();
        JoypleSurveyService.getInstance().getSurveyAvailableList(currentActivity, result -> {
            onSurveyAvailableListResult(callbackId, result);
            return null;
        });
    }

    public static void GetSurveyDetail(String callbackId, String surveyId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "GetSurveyDetail ( callbackId : %s )"), callbackId);

        // Same shape as the list request, with the surveyId passed through unchecked.
        Activity currentActivity = getActivity();
        JoypleSurveyService.getInstance().getSurveyDetail(currentActivity, surveyId, result -> {
            onSurveyDetailResult(callbackId, result);
            return null;
        });
    }

    public static void RequestPolicyInfo(String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestPolicyInfo ( callbackId : %s )"), callbackId);

        // The result is the policy list; the reply is {"info":[...]}, one JSON object per entry.
        Activity currentActivity = getActivity();
        JoypleCommonService.GetInstance().requestPolicyInfo(currentActivity, result -> {
            // The builder is filled directly from result rather than through the default
            // builder, so the status is 1 only when result.isSuccess() is true.
            UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                    .methodName("RequestPolicyInfo(callbackId)")
                    .errorCode(result.getErrorCode())
                    .errorMessage(result.getErrorMessage())
                    .logTag(getLogTag());

            if (null != result.getContent()) {
                try {
                    JSONObject responseJsonData = new JSONObject();
                    JSONArray policyInfos = new JSONArray();
                    for (JoyplePolicyInfo policyInfo : result.getContent()) {
                        policyInfos.put(policyInfo.getJsonData());
                    }
                    responseJsonData.put("info", policyInfos);
                    builder.responseData(responseJsonData);
                } catch (JSONException e) {
                    // Nothing to Do.
                }
            }
            builder.build().SendUnityMessage();
        });
    }

    /**
     * Sends the detail reply for callbackId. response data is the SurveyDetail's raw data, or null
     * when the result carries no data.
     */
    public static void onSurveyDetailResult(String callbackId, JoypleResult<SurveyDetail> result) {
        new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                .methodName("GetSurveyDetail(callbackId, surveyId)")
                .responseData(result.getContent() != null ? result.getContent().getRawData() : null)
                .errorCode(result.getErrorCode())
                .errorMessage(result.getErrorMessage())
                .logTag(SurveyPlugin.TAG)
                .build()
                .SendUnityMessage();
    }

    /**
     * Copies the result's id list into a JSONArray. For example, ids a and b give
     * {"surveyIdList":["a","b"]}. On a JSONException the reply is still sent, without response
     * data.
     */
    public static void onSurveyAvailableListResult(String callbackId, JoypleResult<ArrayList<String>> result) {
        UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                .methodName("GetSurveyAvailableList(callbackId)")
                .errorCode(result.getErrorCode())
                .errorMessage(result.getErrorMessage())
                .logTag(SurveyPlugin.TAG);
        if (result.getContent() != null) {
            try {
                JSONArray surveyIdList = new JSONArray((Collection) result.getContent());
                JSONObject responseJsonData = new JSONObject();
                responseJsonData.put("surveyIdList", surveyIdList);
                builder.responseData(responseJsonData);
            } catch (JSONException e) {
                // Nothing to do.
            }
        }
        builder.build().SendUnityMessage();
    }
}
