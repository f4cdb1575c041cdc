/*
 * Bridges Unity calls to Play Games features: sign-in and sign-out, achievements, leaderboards,
 * scores and event recording. Most methods build a task around the PlayGameManager from
 * PlayGameManagerProvider and the activity from getActivity, wrap it in a GameTask and submit it
 * to TaskExecutor.INSTANCE. Methods that take a callback ID attach a PlayGameResultCallback whose
 * listener ends in reportResult, which sends a success flag to Unity plus the error code and
 * message on failure. RecordEvents and ReportScore pass a ResultMapper instead and build no
 * listener, so nothing in this class replies to Unity for them.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AchievementEvent;
import unnamed.ApiResult;
import unnamed.ApiResultListener;
import unnamed.AuthSession;
import unnamed.GameTask;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.PlayGameManager;
import unnamed.PlayGameManagerProvider;
import unnamed.PlayGameResultCallback;
import unnamed.RecordEventsTask;
import unnamed.ReportProgressTask;
import unnamed.ReportScoreTask;
import unnamed.ResultCallbackAdapter;
import unnamed.ResultMapper;
import unnamed.ShowLeaderboardTask;
import unnamed.ShowUiTask;
import unnamed.TaskExecutor;

public class PlayGamePlugin extends UnityCommon {
    private static final String TAG = LogTagFactory.create(PlayGamePlugin.class);

    /**
     * Returns false while the manager has no session; otherwise it returns the session's own login
     * state.
     */
    public static boolean IsAuthenticated() {
        LogHelper.logInfo(new StringBuilder(), TAG, "IsAuthenticated ( )");

        AuthSession session = PlayGameManagerProvider.get().session;
        if (session != null) {
            return session.isLoginIn();
        }
        return false;
    }

    /**
     * Parses a JSON array of event objects. Malformed JSON only prints a stack trace, so no task
     * is submitted and Unity gets no reply. An empty array still submits a task with an empty
     * list.
     */
    public static void RecordEvents(String jsonData) {
        JoypleLogger.infoFormat(TAG + "RecordEvents ( jsonData : %s )", jsonData);
        ArrayList<AchievementEvent> events = new ArrayList<>();

        try {
            JSONArray jsonEvents = new JSONArray(jsonData);

            for (int i = 0; i < jsonEvents.length(); ++i) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed to AchievementEvent unchanged.
                JSONObject jsonEvent = jsonEvents.optJSONObject(i);
                AchievementEvent event = new AchievementEvent(jsonEvent);
                events.add(event);
            }

            Activity activity = getActivity();
            PlayGameManager mngr = PlayGameManagerProvider.get();
            RecordEventsTask task = new RecordEventsTask(mngr, activity, events, 0);
            ResultMapper mapper = ResultMapper.RECORD_EVENTS;

            TaskExecutor.INSTANCE.submit(1, new GameTask(null, task, mapper, 17));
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
        // Unity receives; the other listeners follow the same pattern.
        ApiResultListener listener = (result) -> PlayGamePlugin.reportResult(callbackID, "ReportProgress(callbackID, achId, step)", result);
        PlayGameManager mngr = PlayGameManagerProvider.get();
        PlayGameResultCallback callback = new PlayGameResultCallback(listener, 17);
        ReportProgressTask task = new ReportProgressTask(mngr, activity, achId, Double.valueOf(step).doubleValue(), callback);
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(callback, 4);

        TaskExecutor.INSTANCE.submit(1, new GameTask(null, task, adapter, 17));
        return;
    }

    /**
     * Hands the activity to GameTask, unlike ReportProgress and RecordEvents, which pass null
     * there.
     */
    public static void ReportScore(String callbackId, long score, String leaderBoardId) {
        JoypleLogger.infoFormat(TAG + "ReportScore ( callbackId : %s, score : %d, leaderBoardId : %s )", callbackId, score, leaderBoardId);
        Activity activity = getActivity();

        PlayGameManager mngr = PlayGameManagerProvider.get();
        ReportScoreTask task = new ReportScoreTask(mngr, activity, score, leaderBoardId);
        ResultMapper mapper = ResultMapper.REPORT_SCORE;
        TaskExecutor.INSTANCE.submit(1, new GameTask(activity, task, mapper, 17));
        return;
    }

    /**
     * Sends no response data, only the flag (1 on success, 0 otherwise), with the error code and
     * message added only on failure.
     */
    private static void SendPlayGameUnityMessgae(String callbackId, String methodName, ApiResult result) {
        int successFlag = result.isSuccess ? 1 : 0;
        UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, Integer.valueOf(successFlag))
                .methodName(methodName)
                .logTag(TAG);

        if (!result.isSuccess) {
            builder.errorCode(result.errorCode);
            builder.errorMessage(result.errorMessage);
        }
        builder.build().SendUnityMessage();
    }

    public static void ShowAchievementsByUI(String callbackID) {
        JoypleLogger.infoFormat(TAG + "ShowAchievementsByUI ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        ApiResultListener listener = (result) -> PlayGamePlugin.reportResult(callbackID, "ShowAchievementsUI(callbackID)", result);
        PlayGameManager mngr = PlayGameManagerProvider.get();
        PlayGameResultCallback callback = new PlayGameResultCallback(listener, 16);
        ShowUiTask task = new ShowUiTask(mngr, activity, callback, 13);
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(callback, 5);
        TaskExecutor.INSTANCE.submit(1, new GameTask(null, task, adapter, 17));
        return;
    }

    public static void ShowLeaderboardByUI(String callbackID, String leaderboardId) {
        JoypleLogger.infoFormat(TAG + "ShowLeaderboardByUI ( callbackId : %s, leaderboardId : %s )", callbackID, leaderboardId);
        Activity activity = getActivity();
        ApiResultListener listener = (result) -> PlayGamePlugin.reportResult(callbackID, "ShowLeaderboardUI(callbackID, leaderboardId)", result);
        PlayGameManager mngr = PlayGameManagerProvider.get();
        PlayGameResultCallback callback = new PlayGameResultCallback(listener, 15);
        ShowLeaderboardTask task = new ShowLeaderboardTask(mngr, activity, leaderboardId, callback, 9);
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(callback, 6);
        TaskExecutor.INSTANCE.submit(1, new GameTask(activity, task, adapter, 17));
        return;
    }

    public static void SignIn(String callbackID) {
        JoypleLogger.infoFormat(TAG + "SignIn ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        ApiResultListener listener = (result) -> PlayGamePlugin.reportResult(callbackID, "SignIn(callbackID)", result);
        PlayGameManager mngr = PlayGameManagerProvider.get();
        PlayGameResultCallback callback = new PlayGameResultCallback(listener, 18);
        ShowUiTask task = new ShowUiTask(mngr, activity, callback, 12);
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(callback, 3);
        TaskExecutor.INSTANCE.submit(1, new GameTask(activity, task, adapter, 17));
        return;
    }

    /**
     * Calls the manager directly rather than submitting a GameTask to TaskExecutor.
     */
    public static void SignOut(String callbackID) {
        JoypleLogger.infoFormat(TAG + "SignOut ( callbackId : %s )", callbackID);
        Activity activity = getActivity();
        ApiResultListener listener = (result) -> PlayGamePlugin.reportResult(callbackID, "SignOut(callbackID)", result);
        PlayGameManager mngr = PlayGameManagerProvider.get();
        mngr.signOut(activity, new PlayGameResultCallback(listener, 19));
    }

    /**
     * Takes the callback ID first and the method name second, the reverse of
     * PermissionPlugin.reportResult.
     */
    public static void reportResult(String callbackID, String methodName, ApiResult result) {
        SendPlayGameUnityMessgae(callbackID, methodName, result);
    }

}
