/*
 * Bridges Unity script calls to the Joyple push service: each public static method logs its
 * arguments, then calls the shared JoypleMessageService. Results of server calls return
 * asynchronously through callbacks that build a UnitySendObject. That object carries the caller's
 * callback id, a success flag, error details and an optional response map, and is sent back to
 * Unity. The user key stored by SetPushUserKey and the configured language decide whether setting
 * requests go straight to the server or through the policy manager. Local pushes are shown at
 * once, or scheduled with AlarmManager and their event ids recorded so CancelAllLocalPush can
 * cancel them later.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.content.Context;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.message.JoypleMessageService;
import com.galvano.platform.message.model.AdPushInfo;
import com.galvano.platform.message.model.PushSettingInfo;
import com.galvano.platform.message.model.PushStatus;
import com.galvano.platform.message.model.PushStatusInfo;
import com.galvano.platform.message.model.RegistrationID;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

/**
 * Joyple MessagePlugin SDK Unity Plugin Class
 */
public class MessagePlugin extends UnityCommon {
    /**
     * Prefixes every log line from this class and is handed to Unity result builders through
     * getTag.
     */
    private static final String TAG = LogTagFactory.tagOf(MessagePlugin.class);

    /**
     * Request Push status in Joyple
     *
     * @param callbackId Callback ID
     */
    public static void RequestPushStatus(String callbackId) {
        // Logs the callback id and asks the shared message service for the push status of the
        // current device or user; the callback turns the result into a Unity message.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestPushStatus ( callbackId : %s )"), new Object[]{callbackId});
        JoypleMessageService.getInstance().requestPushStatus(lm -> {
                UnitySendObject.Builder builder;
                // A success reply carries the numeric value of the returned PushStatus under
                // "status"; a failure carries the error code and message and no response data.
                if (lm.isSuccess()) {
                    builder = new UnitySendObject.Builder(callbackId, 1);
                    HashMap<String, Object> responseData = new HashMap<>();
                    responseData.put("status", lm.getContent().getValue());
                    builder.responseData(responseData);
                } else {
                    builder = new UnitySendObject.Builder(callbackId, 0);
                    builder.errorCode(lm.getErrorCode());
                    builder.errorMessage(lm.getErrorMessage());
                }
                builder.methodName("RequestPushStatus(callbackID)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    /**
     * Same report as the one-argument overload, but for an explicit user key;
     * CreateDefaultSendObjectBuilder receives the whole JoypleResult, so this listener only adds the
     * status map on success.
     */
    public static void RequestPushStatus(String callbackId, String userKey) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestPushStatus ( callbackId : %s, userKey : %s )"), new Object[]{callbackId, userKey});
        JoypleMessageService.getInstance().requestPushStatus(userKey, lm -> {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestPushStatus(callbackID, userKey)", lm);
                if (lm.isSuccess()) {
                    HashMap<String, Object> responseData = new HashMap<>();
                    responseData.put("status", lm.getContent().getValue());
                    builder.responseData(responseData);
                }
                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    /**
     * Set Push User Key
     */
    public static void SetPushUserKey(String userKey) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SetPushUserKey ( userKey : %s )"), new Object[]{userKey});

        // A null or empty key is logged as an error and leaves any earlier key in place.
        if (userKey != null && !userKey.isEmpty()) {
            // The key lives on the shared message service, where RequestPushSettingInfo and
            // UpdatePushSettingInfo read it to choose their path.
            JoypleMessageService.getInstance().setPushUserKey(userKey);
        } else {
            JoypleLogger.e("userKey cannot be null or empty");
        }
    }

    /**
     * Sends a titled message to the given user key through the push server; only success or
     * failure returns to Unity, with no response data.
     */
    public static void SendToUser(final String callbackId, String userkey, String title, String message) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SendToUser ( callbackId : %s, userkey : %s, title : %s, message : %s )"), new Object[]{callbackId, userkey, title, message});
        // Send a push message to the given user; userkey_list receives the single userkey string
        // exactly as passed.
        JoypleMessageService.getInstance().requestSendMessage(userkey, title, message, lm -> {
                UnitySendObject.Builder builder;
                if (lm.isSuccess()) {
                    builder = new UnitySendObject.Builder(callbackId, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackId, 0);
                    builder.errorCode(lm.getErrorCode());
                    builder.errorMessage(lm.getErrorMessage());
                }
                builder.methodName("SendToUser(callbackID, userkey, title, message)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    /**
     * Request Register PushToken in Joyple
     *
     * @param callbackID Callback ID
     * @param pushToken  Push token
     */
    public static void RequestRegisterPushToken(final String callbackID, String userKey, String pushToken) {
        // Registers the given token for the user key using the current Unity activity; the Unity
        // reply carries only success or the error code and message.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestRegisterPushToken ( callbackId : %s, userKey : %s, pushToken : %s )"), new Object[]{callbackID, userKey, pushToken});
        Activity activity = UnityCommon.getActivity();
        JoypleMessageService.getInstance().requestRegisterPushToken(activity, userKey, pushToken, lm -> {
                UnitySendObject.Builder builder;
                if (lm.isSuccess()) {
                    builder = new UnitySendObject.Builder(callbackID, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackID, 0);
                    builder.errorCode(lm.getErrorCode());
                    builder.errorMessage(lm.getErrorMessage());
                }
                builder.methodName("RequestRegisterPushToken(callbackID, userKey, pushToken)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    /**
     * Push is Enabled in Joyple
     *
     * @param callbackID Callback ID
     * @param isEnable   Enable into Message
     */
    public static void SetPushEnabled(final String callbackID, boolean isEnable) {
        // Turns push on or off for the current user: true maps to ShowAndActive, false to
        // ShowAndDeactive.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SetPushEnabled ( callbackId : %s, isEnable : %s )"), new Object[]{callbackID, Boolean.valueOf(isEnable)});
        PushStatus pushStatus = isEnable ? PushStatus.ShowAndActive : PushStatus.ShowAndDeactive;
        JoypleMessageService.getInstance().updatePushStatus(pushStatus, lm -> {
                UnitySendObject.Builder builder;
                if (lm.isSuccess()) {
                    builder = new UnitySendObject.Builder(callbackID, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackID, 0);
                    builder.errorCode(lm.getErrorCode());
                    builder.errorMessage(lm.getErrorMessage());
                }
                // Unity receives this reply under the method name MessageOnOff rather than
                // SetPushEnabled.
                builder.methodName("MessageOnOff(callbackID, isEnable)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    /**
     * Get Push Token in Joyple
     */
    public static String GetPushToken() {
        // Reads the token cached on the shared message service without any network call.
        LogHelper.appendAndLog(new StringBuilder(), TAG, "GetPushToken ( )");
        // The service gives a registration only for a non-empty token, so a missing or empty
        // cached token returns "" to Unity.
        RegistrationID tokenHolder = JoypleMessageService.getInstance().getRegistrationID();
        if (tokenHolder == null)
            return "";

        // On success the result is JSON such as {"type":0,"push_token":"abc"}; if building the
        // JSON fails, the error is logged and "" is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("push_token", tokenHolder.getRegistrationID());
            return jsonObject.toString();
        } catch (JSONException e) {
            JoypleLogger.error(LogFormatter.concat(new StringBuilder(), TAG, "JSONException = %s"), new Object[]{e.getMessage()});
        }
        return "";
    }

    /***
     * Get Push Token in Joyple
     *
     * @param type pushType to be requested
     * @return Push Token
     */
    public static String GetPushTokenWithType(int type) {
        // Reads the cached token like GetPushToken, but answers only for type 0.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "GetPushToken ( pushTypeValue : %s)"), new Object[]{type});
        RegistrationID pushTokenHolder = JoypleMessageService.getInstance().getRegistrationID();
        if (pushTokenHolder == null)
            return "";

        // Any type other than 0, for example 1, returns "" even when a token is cached.
        if (type != 0)
            return "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("push_token", pushTokenHolder.getRegistrationID());
            return jsonObject.toString();
        } catch (JSONException e) {
            JoypleLogger.error(LogFormatter.concat(new StringBuilder(), TAG, "JSONException = %s"), new Object[]{e.getMessage()});
        }
        return "";
    }

    /**
     * Turns a push-setting status result into a Unity reply whose response data holds the names of
     * the ad and night push statuses.
     */
    private static void requestPushSettingResult(String callbackID, JoypleResult<PushStatusInfo> lm) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackID, "RequestPushSettingInfo(callbackId)", lm);
        if (lm.isSuccess()) {
            PushStatusInfo pushStatusInfo = lm.getContent();
            // getClass throws NullPointerException when a success result has no data, so such a
            // result fails here instead of sending a partial reply.
            pushStatusInfo.getClass();

            JSONObject result;
            try {
                result = new JSONObject();
                result.put("ad_push_status", pushStatusInfo.getAdPushStatus().name());
                result.put("night_push_status", pushStatusInfo.getNightPushStatus().name());
            } catch (JSONException e) {
                JoypleLogger.debug("PushStatusInfo getJsonData JSONException : " + e);
                result = new JSONObject();
            }

            builder.responseData(result);
        }

        builder.build().SendUnityMessage();
    }

    /**
     * Request Push Setting info in Joyple
     *
     * @param callbackId Callback Id
     */
    public static void RequestPushSettingInfo(final String callbackId) {
        // Fetches ad and night push settings; both routes below end in the same callback, which
        // reports back to Unity with the callback id.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestPushSettingInfo ( callbackId : %s )"), new Object[]{callbackId});

        Activity activity = UnityCommon.getActivity();
        // Korean builds without a user key go through the policy server, the others ask the push
        // server directly; the service chooses.
        JoypleMessageService.getInstance().requestPushSettingInfo(activity, lm -> {
            requestPushSettingResult(callbackId, lm);
            return Unit.INSTANCE;
        });
    }

    /**
     * Forwards the result to Unity under the UpdatePushSettingInfo label through ResponseHelper.
     */
    private static void updatePushSettingResult(String callbackID, JoypleResult<Void> lm) {
        ResponseHelper.sendResult(callbackID, "UpdatePushSettingInfo(callbackId, data)", lm);
    }

    /**
     * Update Push status in Joyple
     *
     * @param callbackID Callback Id
     * @param pushStatus PushStatus
     */
    public static void UpdatePushStatus(final String callbackID, String userKey, int pushStatus) {
        // Sets push on or off for an explicit user key.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "UpdatePushStatus ( callbackId : %s, userKey : %s, pushStatus : %d )"), new Object[]{callbackID, userKey, pushStatus});
        // Only 0 means on; any other value, such as 1 or -1, turns push off.
        PushStatus status = pushStatus == 0 ? PushStatus.ShowAndActive : PushStatus.ShowAndDeactive;
        JoypleMessageService.getInstance().updatePushStatus(userKey, status, lm -> {
                // The reply is sent under the UpdateAdPushStatus label, not UpdatePushStatus.
                ResponseHelper.sendResult(callbackID, "UpdateAdPushStatus(callbackId, userKey, pushStatus)", lm);
                return Unit.INSTANCE;
        });
    }

    /**
     * Update Push Status with Logout api
     *
     * @param callbackID Callback ID
     */
    public static void UpdatePushStatusWithLogout(final String callbackID, String userKey) {
        // Sends a status update tied to logout for the given user key and reports only success or
        // failure to Unity.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "UpdatePushStatusWithLogout ( callbackId : %s, userKey : %s )"), new Object[]{callbackID, userKey});
        // The service always sends status 1, whatever the caller's current setting.
        JoypleMessageService.getInstance().updatePushStatusWithLogout(userKey, lm -> {
                ResponseHelper.sendResult(callbackID, "UpdateAdPushStatus(callbackId, userKey, pushStatus)", lm);
                return Unit.INSTANCE;
        });
    }

    /**
     * Push UpdatePushSetting in Joyple
     *
     * @param callbackId callback ID
     * @param data       push setting Json data
     */
    public static void UpdatePushSettingInfo(String callbackId, String data) {
        // Applies push settings sent from Unity as JSON whose push_setting_infos array holds one
        // object per setting.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "UpdatePushSettingInfo ( callbackId : %s, data : %s )"), new Object[]{callbackId, data});

        ArrayList<PushSettingInfo> pushSettingInfos = new ArrayList<PushSettingInfo>();
        // If the JSON fails to parse, or has no push_setting_infos array, a failure is reported to
        // Unity and nothing is sent to the server.
        try {
            JSONArray infos = (new JSONObject(data)).getJSONArray("push_setting_infos");
            for (int i = 0; i < infos.length(); i++) {
                JSONObject pushSettingInfo = infos.optJSONObject(i);
                pushSettingInfos.add(new PushSettingInfo(pushSettingInfo));
            }
        } catch (JSONException e) {
            // Parsing Error
            UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, 0);
            builder.errorMessage(e.getMessage());
            builder.methodName("UpdatePushSettingInfo(callbackId, data)");
            builder.logTag(MessagePlugin.getTag());
            builder.build().SendUnityMessage();
            return;
        }

        Activity activity = UnityCommon.getActivity();
        // Any non-Korean language, or Korean with a user key set, updates the server directly with
        // the first AD setting; Korean without a user key goes through the policy manager. The
        // service chooses.
        JoypleMessageService.getInstance().updatePushSettingInfo(activity, pushSettingInfos, lm -> {
            updatePushSettingResult(callbackId, lm);
            return Unit.INSTANCE;
        });
    }

    /**
     * Update push ad status in Joyple
     *
     * @param callbackID   Callback ID
     * @param isShowToastA Show toast or not
     * @param pushStatus   Push on/off status
     */
    public static void UpdateAdPushStatus(final String callbackID, boolean isShowToastA, int pushStatus) {
        // Updates the ad push status and can show a toast; Unity receives any response data that
        // the returned AdPushInfo carries.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "UpdateAdPushStatus ( callbackId : %s, isShowToast : %s, pushStatus : %d )"), new Object[]{callbackID, isShowToastA, pushStatus});
        Activity activity = UnityCommon.getActivity();
        // As in UpdatePushStatus, only 0 means on and every other value means off.
        PushStatus pushStatusInfo = pushStatus == 0 ? PushStatus.ShowAndActive : PushStatus.ShowAndDeactive;
        // The toast is allowed only when the language is Korean, compared without case, so "KO"
        // also counts.
        if (!JoypleGameInfoManager.GetInstance().getJoypleLanguage().equalsIgnoreCase("ko")) {
            isShowToastA = false;
        }
        JoypleMessageService.getInstance().updateAdPushStatus(
                activity,
                isShowToastA,
                pushStatusInfo,
                lm -> {
                                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackID, "UpdateAdPushStatus(callbackId, isShowToast, pushStatus)", lm);
                                if (lm.isSuccess() && lm.getContent() != null) {
                                    builder.responseData(lm.getContent().getRaw());
                                }
                                builder.build().SendUnityMessage();
                                return Unit.INSTANCE;
                }
        );
    }

    /**
     * Set notification icon names to show Joyple notification
     *
     * @param smallIconName Notification small icon name
     * @param largeIconName Notification large icon name
     */
    public static void SetNotificationIconStyle(String smallIconName, String largeIconName) {
        // NotificationIconName setting
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SetNotificationIconStyle ( smallIcon :  %s, largeIcon : %s )"), new Object[]{smallIconName, largeIconName});
        // Stores icon names in push preferences for later notifications; nothing is sent to the
        // server.
        Activity activity = UnityCommon.getActivity();
        // Null or empty names are saved as "", so an earlier icon name is overwritten rather than
        // kept.
        JoypleMessageService.getInstance().setNotificationIconStyle(activity, smallIconName, largeIconName);
    }

    /**
     * Send Joyple Local push message
     *
     * @param eventId       Event id( Used to overwrite, delete )
     * @param alwaysIsShown Show / hide local push when app is running
     * @param firingTime    Delay in seconds before the notification
     * @param title         Local push notification title
     * @param content       Local push notification content
     */
    public static void SendLocalPush(int eventId, boolean alwaysIsShown, long firingTime, String title, String content) {
        // Shows or schedules a local notification keyed by eventId; firingTime is in seconds.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SendLocalPush ( eventId : %d, alwaysIsShown : %s, delaySecond : %d, title : %s, content : %s )"), new Object[]{eventId, alwaysIsShown, firingTime, title, content});
        Context context = UnityPlayer.currentActivity;
        // An immediate push (firingTime <= 0) is shown at once and not recorded, so
        // CancelAllLocalPush does not reach it; a later one is set as an exact alarm and its event
        // id is recorded.
        JoypleMessageService.getInstance().sendLocalPush(context, eventId, alwaysIsShown, firingTime, title, content);
    }

    /**
     * Cancel Joyple Local push
     *
     * @param eventId Joyple Id - local push message id
     */
    public static void CancelLocalPush(int eventId) {
        // Cancels one pending local push by its event id through the message service, using the current
        // Unity activity as context.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "CancelLocalPush ( eventId : %d )"), new Object[]{eventId});
        Activity context = UnityPlayer.currentActivity;
        JoypleMessageService.getInstance().cancelLocalPush(context, eventId);
    }

    /**
     * Cancel Joyple All Local push
     */
    public static void CancelAllLocalPush() {
        LogHelper.appendAndLog(new StringBuilder(), TAG, "CancelAllLocalPush ()");
        Activity context = UnityPlayer.currentActivity;
        // Reads the recorded event ids from push preferences; each is handed to the same cancel
        // call that CancelLocalPush uses.
        JoypleMessageService.getInstance().cancelAllLocalPush(context);
    }

    /**
     * Lets the anonymous result listeners tag their Unity replies with this class's log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Public entry to the private update-settings result handler, so result handling outside this
     * class can reach it with a callback id.
     */
    public static void onUpdatePushSettingResult(String callbackID, JoypleResult<Void> lm) {
        updatePushSettingResult(callbackID, lm);
    }

    /**
     * Public entry to the private push-setting result handler, which sends the ad and night status
     * names to Unity.
     */
    public static void onRequestPushSettingResult(String callbackID, JoypleResult<PushStatusInfo> lm) {
        requestPushSettingResult(callbackID, lm);
    }
}
