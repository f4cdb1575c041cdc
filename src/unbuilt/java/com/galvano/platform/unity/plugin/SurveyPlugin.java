/*
 * Bridges survey features to Unity. GetSurveyAvailableList and GetSurveyDetail wrap the callbackId
 * in a CallbackBinder and a SwitchFunction and pass them to JoypleSurveyService with the current
 * activity. The static onSurveyAvailableListResult and onSurveyDetailResult turn an ApiResult for
 * a given callbackId into the Unity reply, labelled with those two requests' names.
 * RequestPolicyInfo builds its reply in its own listener. Every reply sends status 1 on success
 * and 0 otherwise, with the result's error code and message.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.survey.JoypleSurveyService;
import com.galvano.platform.survey.model.SurveyDetail;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ApiResultListener;
import unnamed.CallbackBinder;
import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.PermissionGroups;
import unnamed.SurveyPolicyInfo;
import unnamed.SwitchFunction;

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

        // The activity current at call time is handed to the service, together with the callbackId
        // bound into CallbackBinder with fixed numeric codes.
        Activity currentActivity = getActivity();
        final CallbackBinder callbackBinder = new CallbackBinder(callbackId, 23);
        final SwitchFunction switchFunction = new SwitchFunction(callbackBinder, 10);
        JoypleSurveyService.getInstance().getSurveyAvailableList(currentActivity, switchFunction);
    }

    public static void GetSurveyDetail(String callbackId, String surveyId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "GetSurveyDetail ( callbackId : %s )"), callbackId);

        // Same shape as the list request, with its own pair of codes and the surveyId passed
        // through unchecked.
        Activity currentActivity = getActivity();
        final CallbackBinder callbackBinder = new CallbackBinder(callbackId, 22);
        final SwitchFunction switchFunction = new SwitchFunction(callbackBinder, 11);
        JoypleSurveyService.getInstance().getSurveyDetail(currentActivity, surveyId, switchFunction);
    }

    public static void RequestPolicyInfo(String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestPolicyInfo ( callbackId : %s )"), callbackId);

        // The listener expects result.data to be a List of SurveyPolicyInfo and answers with
        // {"info":[...]}, one toJson object per entry.
        Activity currentActivity = getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(final ApiResult result) {
                // The builder is filled directly from result rather than through the default
                // builder, so the status is 1 only when result.success is true.
                UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName("RequestPolicyInfo(callbackId)")
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag());

                if (null != result.data) {
                    try {
                        JSONObject responseJsonData = new JSONObject();
                        JSONArray jSONArray = new JSONArray();
                        for (SurveyPolicyInfo surveyPolicyInfo : (List<SurveyPolicyInfo>) result.data) {
                            JSONObject jSONObject = surveyPolicyInfo.toJson();
                            jSONArray.put(jSONObject);
                        }
                        responseJsonData.put("info", jSONArray);
                        builder.responseData(responseJsonData);
                    } catch (JSONException e) {
                        // Nothing to Do.
                    }
                }
                builder.build().SendUnityMessage();
            }
        };

        PermissionGroups.request(currentActivity, listener);
    }

    /**
     * Sends the detail reply for callbackId. response data is the SurveyDetail's raw data, or null
     * when the result carries no data.
     */
    public static void onSurveyDetailResult(String callbackId, ApiResult result) {
        new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                .methodName("GetSurveyDetail(callbackId, surveyId)")
                .responseData(result.data != null ? ((SurveyDetail) result.data).getRawData() : null)
                .errorCode(result.errorCode)
                .errorMessage(result.errorMessage)
                .logTag(SurveyPlugin.TAG)
                .build()
                .SendUnityMessage();
    }

    /**
     * Copies result.data, treated as a Collection, into a JSONArray. For example, ids a and b give
     * {"surveyIdList":["a","b"]}. On a JSONException the reply is still sent, without response
     * data.
     */
    public static void onSurveyAvailableListResult(String callbackId, ApiResult result) {
        UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                .methodName("GetSurveyAvailableList(callbackId)")
                .errorCode(result.errorCode)
                .errorMessage(result.errorMessage)
                .logTag(SurveyPlugin.TAG);
        if (result.data != null) {
            try {
                JSONArray surveyIdList = new JSONArray((Collection) result.data);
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
