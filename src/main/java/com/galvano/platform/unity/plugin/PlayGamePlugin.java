/*
 * Bridges Unity calls to Play Games features: sign-in and sign-out, achievements, leaderboards,
 * scores and event recording. Each method hands the activity from getActivity to the shared
 * JoypleGooglePlayGameService, which runs the work off the calling thread. Methods that take a
 * callback ID pass a callback that ends in reportResult, which sends a success flag to Unity plus
 * the error code and message on failure. RecordEvents and ReportScore take no callback, so
 * nothing in this class replies to Unity for them.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.playgame.JoypleGooglePlayGameService;
import com.galvano.platform.playgame.JoyplePlayerGameEvent;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.LogTagFactory;

public class PlayGamePlugin extends UnityCommon {
    private static final String TAG = LogTagFactory.create(PlayGamePlugin.class);

    /**
     * Returns false while the service has no helper loaded; otherwise it returns the helper's own
     * login state.
     */
    public static boolean IsAuthenticated() {
        LogHelper.logInfo(new StringBuilder(), TAG, "IsAuthenticated ( )");

        return JoypleGooglePlayGameService.getInstance().isLoginIn();
    }

    /**
     * Parses a JSON array of event objects. Malformed JSON only prints a stack trace, so no task
     * is submitted and Unity gets no reply. An empty array still submits a task with an empty
     * list.
     */
    public static void RecordEvents(String jsonData) {
        JoypleLogger.infoFormat(TAG + "RecordEvents ( jsonData : %s )", jsonData);
        ArrayList<JoyplePlayerGameEvent> events = new ArrayList<>();

        try {
            JSONArray jsonEvents = new JSONArray(jsonData);

            for (int i = 0; i < jsonEvents.length(); ++i) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed to JoyplePlayerGameEvent unchanged.
                JSONObject jsonEvent = jsonEvents.optJSONObject(i);
                JoyplePlayerGameEvent event = new JoyplePlayerGameEvent(jsonEvent);
                events.add(event);
            }

            Activity activity = getActivity();
            JoypleGooglePlayGameService.getInstance().recordEvents(activity, events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * step arrives as a string and is parsed with Double.valueOf, first inside the log call. A
     * non-numeric value throws NumberFormatException and null throws NullPointerException, both
     * before any task is built. Example: "0.5" becomes 0.5.
     */
    public static void ReportProgress(final String callbackID, String achId, String step) {
        JoypleLogger.infoFormat(TAG + "ReportProgress ( callbackId : %s, achId : %s, progress : %f )", callbackID, achId, Double.valueOf(step).doubleValue());

        Activity activity = getActivity();
        // This string is sent to Unity verbatim as the method name, so editing it changes what
        // Unity receives; the other callbacks follow the same pattern.
        JoypleGooglePlayGameService.getInstance().reportProgress(activity, achId, Double.valueOf(step).doubleValue(), result -> {
            PlayGamePlugin.reportResult(callbackID, "ReportProgress(callbackID, achId, step)", result);
            return Unit.INSTANCE;
        });
    }

    /**
     * The score is reported without a callback; failures are dropped by the service.
     */
    public static void ReportScore(String callbackId, long score, String leaderBoardId) {
        JoypleLogger.infoFormat(TAG + "ReportScore ( callbackId : %s, score : %d, leaderBoardId : %s )", callbackId, score, leaderBoardId);
        Activity activity = getActivity();

        JoypleGooglePlayGameService.getInstance().reportScore(activity, score, leaderBoardId);
    }

    /**
     * Sends no response data, only the flag (1 on success, 0 otherwise), with the error code and
     * message added only on failure.
     */
    private static void SendPlayGameUnityMessgae(String callbackId, String methodName, JoypleResult<?> result) {
        int successFlag = result.isSuccess() ? 1 : 0;
        UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, Integer.valueOf(successFlag))
                .methodName(methodName)
                .logTag(TAG);

        if (!result.isSuccess()) {
            builder.errorCode(result.getErrorCode());
            builder.errorMessage(result.getErrorMessage());
        }
        builder.build().SendUnityMessage();
    }

    public static void ShowAchievementsByUI(String callbackID) {
        JoypleLogger.infoFormat(TAG + "ShowAchievementsByUI ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        JoypleGooglePlayGameService.getInstance().showAchievementsByUI(activity, result -> {
            PlayGamePlugin.reportResult(callbackID, "ShowAchievementsUI(callbackID)", result);
            return Unit.INSTANCE;
        });
    }

    public static void ShowLeaderboardByUI(String callbackID, String leaderboardId) {
        JoypleLogger.infoFormat(TAG + "ShowLeaderboardByUI ( callbackId : %s, leaderboardId : %s )", callbackID, leaderboardId);
        Activity activity = getActivity();
        JoypleGooglePlayGameService.getInstance().showLeaderboardByUI(activity, leaderboardId, result -> {
            PlayGamePlugin.reportResult(callbackID, "ShowLeaderboardUI(callbackID, leaderboardId)", result);
            return Unit.INSTANCE;
        });
    }

    public static void SignIn(String callbackID) {
        JoypleLogger.infoFormat(TAG + "SignIn ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        JoypleGooglePlayGameService.getInstance().login(activity, result -> {
            PlayGamePlugin.reportResult(callbackID, "SignIn(callbackID)", result);
            return Unit.INSTANCE;
        });
    }

    /**
     * The service runs the sign-out off the calling thread, as the other calls.
     */
    public static void SignOut(String callbackID) {
        JoypleLogger.infoFormat(TAG + "SignOut ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        JoypleGooglePlayGameService.getInstance().logout(activity, result -> {
            PlayGamePlugin.reportResult(callbackID, "SignOut(callbackID)", result);
            return Unit.INSTANCE;
        });
    }

    /**
     * Takes the callback ID first and the method name second, the reverse of
     * PermissionPlugin.reportResult.
     */
    public static void reportResult(String callbackID, String methodName, JoypleResult<?> result) {
        SendPlayGameUnityMessgae(callbackID, methodName, result);
    }

}
