/*
 * Bridges Unity script calls to the Joyple push service: each public static method logs its
 * arguments, then calls the shared PushManager from PushManagerHolder, sends a request through
 * RequestExecutor, or writes push preferences. Results of server calls return asynchronously
 * through listener objects that build a UnitySendObject. That object carries the caller's callback
 * id, a success flag, error details and an optional response map, and is sent back to Unity. The
 * user key stored by SetPushUserKey and the configured language decide whether setting requests go
 * straight to the server or through PolicyManager. Local pushes are shown at once, or scheduled
 * with AlarmManager and their event ids recorded so CancelAllLocalPush can cancel them later.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.message.local.JoypleLocalPushReceiver;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.LocalPushScheduler;
import unnamed.CallbackBinder;
import unnamed.AdPushStatusResult;
import unnamed.PushSettingItem;
import unnamed.PushSettingType;
import unnamed.SwitchFunction;
import unnamed.LogHelper;
import unnamed.CallbackWrapper;
import unnamed.ApiResultListener;
import unnamed.LogTagFactory;
import unnamed.GameResponse;
import unnamed.ApiResult;
import unnamed.RequestErrorListener;
import unnamed.PushTokenHolder;
import unnamed.ParamUtil;
import unnamed.CollectionUtils;
import unnamed.LocalPushData;
import unnamed.AppContextHolder;
import unnamed.PolicyManager;
import unnamed.PushPrefs;
import unnamed.PushApiPath;
import unnamed.ResponseHelper;
import unnamed.PushSettingInfo;
import unnamed.PushTypeSwitchMap;
import unnamed.PushStatus;
import unnamed.CallbackWrapper2;
import unnamed.PushSettingCallback;
import unnamed.PushStatusInfo;
import unnamed.PushSettingRunnable;
import unnamed.RequestExecutor;
import unnamed.PushManager;
import unnamed.PushStatusRunnable;
import unnamed.LogFormatter;
import unnamed.StringUtils;
import unnamed.PushRequestWrapper;
import unnamed.ParamRequest;
import unnamed.ResultListenerAdapter;
import unnamed.PushManagerHolder;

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
        // Logs the callback id and asks the shared PushManager for the push status of the current
        // device or user; the anonymous listener turns the ApiResult into a Unity message.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestPushStatus ( callbackId : %s )"), new Object[]{callbackId});
        PushManagerHolder.getInstance().requestPushStatus(new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                UnitySendObject.Builder builder;
                // A success reply carries the numeric value of the returned PushStatus under
                // "status"; a failure carries the error code and message and no response data.
                if (lm.isSuccess) {
                    builder = new UnitySendObject.Builder(callbackId, 1);
                    HashMap<String, Object> responseData = new HashMap<>();
                    responseData.put("status", (((PushStatus) lm.data).value));
                    builder.responseData(responseData);
                } else {
                    builder = new UnitySendObject.Builder(callbackId, 0);
                    builder.errorCode(lm.errorCode);
                    builder.errorMessage(lm.errorMessage);
                }
                builder.methodName("RequestPushStatus(callbackID)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
            }
        }, 25));
    }

    /**
     * Same report as the one-argument overload, but for an explicit user key;
     * CreateDefaultSendObjectBuilder receives the whole ApiResult, so this listener only adds the
     * status map on success.
     */
    public static void RequestPushStatus(String callbackId, String userKey) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "RequestPushStatus ( callbackId : %s, userKey : %s )"), new Object[]{callbackId, userKey});
        PushManagerHolder.getInstance();
        PushManager.requestUserPushStatus(userKey, new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestPushStatus(callbackID, userKey)", lm);
                if (lm.isSuccess) {
                    HashMap<String, Object> responseData = new HashMap<>();
                    responseData.put("status", (((PushStatus) lm.data).value));
                    builder.responseData(responseData);
                }
                builder.build().SendUnityMessage();
            }
        }, 27));
    }

    /**
     * Set Push User Key
     */
    public static void SetPushUserKey(String userKey) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SetPushUserKey ( userKey : %s )"), new Object[]{userKey});

        // A null or empty key is logged as an error and leaves any earlier key in place.
        if (userKey != null && !userKey.isEmpty()) {
            PushManager pushManager = PushManagerHolder.getInstance();
            // The key lives on the shared PushManager instance, where RequestPushSettingInfo and
            // UpdatePushSettingInfo read it to choose their path.
            pushManager.userKey = userKey;
        } else {
            ErrorLogger.logError("userKey cannot be null or empty");
        }
    }

    /**
     * Sends a titled message to the given user key through the push server; only success or
     * failure returns to Unity, with no response data.
     */
    public static void SendToUser(final String callbackId, String userkey, String title, String message) {
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "SendToUser ( callbackId : %s, userkey : %s, title : %s, message : %s )"), new Object[]{callbackId, userkey, title, message});
        CallbackWrapper2 wrapper = new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                UnitySendObject.Builder builder;
                if (lm.isSuccess) {
                    builder = new UnitySendObject.Builder(callbackId, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackId, 0);
                    builder.errorCode(lm.errorCode);
                    builder.errorMessage(lm.errorMessage);
                }
                builder.methodName("SendToUser(callbackID, userkey, title, message)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
            }
        }, 21);

        // Send a push message to the given users
        PushManagerHolder.getInstance();
        // Builds the send-message request; userkey_list receives the single userkey string exactly
        // as passed, and game_code comes from the app configuration.
        ParamRequest request = new ParamRequest(PushApiPath.SEND_MESSAGE);
        request.method = 2;
        ((Map) request.params).put("userkey_list", userkey);
        ((Map) request.params).put("game_code", AppContextHolder.config.gameCode);
        ((Map) request.params).put("title", title);

        // The message text goes in as the body parameter through ParamUtil.putAndWrap, and its
        // return value is the request that runs; errors and results both reach the wrapper through
        // RequestErrorListener and ResultListenerAdapter.
        RequestExecutor.execute(
                ParamUtil.putAndWrap((Map) request.params, "body", message, request),
                new RequestErrorListener(
                        ParamUtil.concat(PushManager.TAG, " requestSendMessage"),
                        new ResultListenerAdapter(wrapper, 3)
                )
        );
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
        PushManagerHolder.getInstance();
        PushManager.registerPushToken(activity, userKey, pushToken, new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                UnitySendObject.Builder builder;
                if (lm.isSuccess) {
                    builder = new UnitySendObject.Builder(callbackID, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackID, 0);
                    builder.errorCode(lm.errorCode);
                    builder.errorMessage(lm.errorMessage);
                }
                builder.methodName("RequestRegisterPushToken(callbackID, userKey, pushToken)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
            }
        }, 22));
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
        PushManagerHolder.getInstance().updatePushStatus(pushStatus, new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                UnitySendObject.Builder builder;
                if (lm.isSuccess) {
                    builder = new UnitySendObject.Builder(callbackID, 1);
                } else {
                    builder = new UnitySendObject.Builder(callbackID, 0);
                    builder.errorCode(lm.errorCode);
                    builder.errorMessage(lm.errorMessage);
                }
                // Unity receives this reply under the method name MessageOnOff rather than
                // SetPushEnabled.
                builder.methodName("MessageOnOff(callbackID, isEnable)");
                builder.logTag(MessagePlugin.getTag());
                builder.build().SendUnityMessage();
            }
        }, 28));
    }

    /**
     * Get Push Token in Joyple
     */
    public static String GetPushToken() {
        // Reads the token cached on the shared PushManager without any network call.
        LogHelper.appendAndLog(new StringBuilder(), TAG, "GetPushToken ( )");
        PushManager pushManager = PushManagerHolder.getInstance();
        // A token is wrapped only when it is non-empty, so a missing or empty cached token returns
        // "" to Unity.
        PushTokenHolder tokenHolder = StringUtils.isNullOrEmpty(pushManager.pushToken) ? null : new PushTokenHolder(pushManager.pushToken);
        if (tokenHolder == null)
            return "";

        // On success the result is JSON such as {"type":0,"push_token":"abc"}; if building the
        // JSON fails, the error is logged and "" is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("push_token", tokenHolder.token);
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
        PushManager pushManager = PushManagerHolder.getInstance();
        PushTokenHolder pushTokenHolder = StringUtils.isNullOrEmpty(pushManager.pushToken) ? null : new PushTokenHolder(pushManager.pushToken);
        if (pushTokenHolder == null)
            return "";

        // Any type other than 0, for example 1, returns "" even when a token is cached.
        if (type != 0)
            return "";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("push_token", pushTokenHolder.token);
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
    private static void requestPushSettingResult(String callbackID, ApiResult lm) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackID, "RequestPushStatus(callbackID, userKey)", lm);
        if (lm.isSuccess) {
            PushStatusInfo pushStatusInfo = (PushStatusInfo) lm.data;
            // getClass throws NullPointerException when a success result has no data, so such a
            // result fails here instead of sending a partial reply.
            pushStatusInfo.getClass();

            JSONObject result;
            try {
                result = new JSONObject();
                result.put("ad_push_status", pushStatusInfo.adPushStatus.name());
                result.put("night_push_status", pushStatusInfo.nightPushStatus.name());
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
        // Ties the Unity callback id to the result handling that the SwitchFunction wraps.
        CallbackBinder binder = new CallbackBinder(callbackId, 21);
        PushManager pushManager = PushManagerHolder.getInstance();
        SwitchFunction callback = new SwitchFunction(binder, 9);

        // Korean builds without a user key go through the push policy screen
        if (StringsKt.equals(AppContextHolder.config.language, "ko", true) && StringUtils.isNullOrEmpty(pushManager.userKey)) {
            // The policy request gets a runnable holding the callback, the manager and the
            // activity, and returns without the direct status request.
            PolicyManager.requestPushSettings(activity, new PushStatusRunnable(callback, pushManager, activity, 19));
            return;
        }
        // Non-Korean languages, or Korean with a user key already set, ask the server directly.
        pushManager.requestPushStatus(new CallbackWrapper(callback, 24));
    }

    /**
     * Forwards the result to Unity under the UpdatePushSettingInfo label through ResponseHelper.
     */
    private static void updatePushSettingResult(String callbackID, ApiResult lm) {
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
        PushManagerHolder.getInstance();
        PushManager.updateUserPushStatus(userKey, status, new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                // The reply is sent under the UpdateAdPushStatus label, not UpdatePushStatus.
                ResponseHelper.sendResult(callbackID, "UpdateAdPushStatus(callbackId, userKey, pushStatus)", lm);
            }
        }, 24));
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
        final CallbackWrapper2 wrapper2 = new CallbackWrapper2(new ApiResultListener() {
            public final void onResult(ApiResult lm) {
                ResponseHelper.sendResult(callbackID, "UpdateAdPushStatus(callbackId, userKey, pushStatus)", lm);

            }
        }, 23);
        PushManagerHolder.getInstance();

        // The request always sends status 1, whatever the caller's current setting.
        ParamRequest request = new ParamRequest(PushApiPath.UPDATE_STATUS_WITH_LOGOUT);
        request.method = 2;
        ((Map) request.params).put("userkey", userKey);
        ((Map) request.params).put("game_code", AppContextHolder.config.gameCode);
        ((Map) request.params).put("status", Integer.valueOf(1));

        RequestExecutor.execute(new PushRequestWrapper(request),
                new RequestErrorListener(ParamUtil.concat(PushManager.TAG, " UpdatePushStatusWithLogout"),
                        new ResultListenerAdapter(wrapper2, 4)));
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
        // If the JSON fails to parse, the list keeps whatever was read before the error, possibly
        // nothing, and the method still goes on to send a result.
        try {
            JSONArray infos = (new JSONObject(data)).optJSONArray("push_setting_infos");
            for (int i = 0; i < infos.length(); i++) {
                JSONObject pushSettingInfo = infos.optJSONObject(i);
                pushSettingInfos.add(new PushSettingInfo(pushSettingInfo));
            }
        } catch (JSONException e) {
            // Parsing Error
        }

        Activity activity = UnityCommon.getActivity();
        CallbackBinder binder = new CallbackBinder(callbackId, 20);
        PushManager pushManager = PushManagerHolder.getInstance();
        SwitchFunction callback = new SwitchFunction(binder, 8);

        // This is the negation of the test in RequestPushSettingInfo: any non-Korean language, or
        // Korean with a user key set, updates the server directly instead of going through
        // PolicyManager.
        if (!StringsKt.equals(AppContextHolder.config.language, "ko", true) || !StringUtils.isNullOrEmpty(pushManager.userKey)) {
            // Only the setting of type 1 is applied here
            PushSettingInfo adPushSetting = null;
            for (PushSettingInfo info : pushSettingInfos) {
                if (info.type == 1) {
                    adPushSetting = info;
                    break;
                }
            }
            // When no type 1 entry exists, for example when the data holds only a type 2 setting,
            // the callback gets a response with code 1 and no server request is made.
            if (adPushSetting == null) {
                GameResponse response = new GameResponse();
                response.code = 1;
                callback.invoke(new ApiResult(response));
                return;
            }
            // An enabled type 1 setting maps to ShowAndActive and a disabled one to
            // ShowAndDeactive; other entries in the list are ignored on this path.
            pushManager.updatePushStatus(adPushSetting.enabled ? PushStatus.ShowAndActive : PushStatus.ShowAndDeactive, new PushSettingCallback(callback, 0));
            return;
        }

        // The Korean path without a user key turns every parsed setting into a PushSettingItem for
        // PolicyManager.
        ArrayList<PushSettingItem> settingItems = new ArrayList<PushSettingItem>(CollectionUtils.collectionSizeOrDefault(pushSettingInfos, 10));
        for (PushSettingInfo info : pushSettingInfos) {
            PushSettingType settingType;
            // The type is translated through the PushTypeSwitchMap table; a table value of 1 gives
            // AD, and every other value gives NIGHT_PUSH.
            switch (PushTypeSwitchMap.mapping[ResponseHelper.ordinalOf(info.type)]) {
                case 1:
                    settingType = PushSettingType.AD;
                    break;
                default:
                    settingType = PushSettingType.NIGHT_PUSH;
                    break;
            }
            PushSettingItem item = new PushSettingItem();
            item.type = settingType;
            item.enabled = info.enabled;
            item.required = false;
            if (settingType == PushSettingType.PRIVACY || settingType == PushSettingType.SERVICE || settingType == PushSettingType.SERVICE_AD) {
                item.required = true;
            }
            settingItems.add(item);
        }
        // The runnable receives the original setting list, the manager and the activity along with
        // the callback, so the work after the policy update can use them.
        PolicyManager.updatePushSettings(activity, settingItems, new PushSettingRunnable(callback, pushSettingInfos, pushManager, activity, 11));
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
        // AdPushStatusResult carries.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "UpdateAdPushStatus ( callbackId : %s, isShowToast : %s, pushStatus : %d )"), new Object[]{callbackID, isShowToastA, pushStatus});
        Activity activity = UnityCommon.getActivity();
        // As in UpdatePushStatus, only 0 means on and every other value means off.
        PushStatus pushStatusInfo = pushStatus == 0 ? PushStatus.ShowAndActive : PushStatus.ShowAndDeactive;
        // The toast is allowed only when the language is Korean, compared without case, so "KO"
        // also counts.
        if (!AppContextHolder.config.language.equalsIgnoreCase("ko")) {
            isShowToastA = false;
        }
        PushManagerHolder.getInstance().updateAdPushStatus(
                activity,
                isShowToastA,
                pushStatusInfo,
                new CallbackWrapper2(
                        new ApiResultListener() {
                            public final void onResult(ApiResult lm) {
                                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackID, "UpdateAdPushStatus(callbackId, isShowToast, pushStatus)", lm);
                                if (lm.isSuccess) {
                                    builder.responseData(((AdPushStatusResult) lm.data).responseData);
                                }
                                builder.build().SendUnityMessage();
                            }
                        },
                        26
                )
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
        PushManagerHolder.getInstance();
        // Null or empty names are saved as "", so an earlier icon name is overwritten rather than
        // kept.
        String smallIcon = TextUtils.isEmpty(smallIconName) ? "" : smallIconName;
        String largeIcon = TextUtils.isEmpty(largeIconName) ? "" : largeIconName;
        SharedPreferences.Editor editor = PushPrefs.getPreferences(activity).edit();
        editor.putString("notification_small_icon_name", smallIcon);
        editor.putString("notification_large_icon_name", largeIcon);
        // apply writes the preferences in the background, so the call returns before they reach
        // disk.
        editor.apply();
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
        PushManagerHolder.getInstance();
        Bundle bundle = new Bundle();
        // display_type is 1 when the push should show while the app runs and 2 otherwise.
        bundle.putInt("display_type", alwaysIsShown ? 1 : 2);
        bundle.putString("title", title);
        bundle.putString("body", content);
        bundle.putInt("local_push_event_id", eventId);

        // No delay: show the notification right away
        if (firingTime <= 0L) {
            // An immediate push is shown through LocalPushScheduler and is neither scheduled nor
            // added to local_push_event_ids, so CancelAllLocalPush does not reach it.
            LocalPushData pushData = new LocalPushData(context, bundle);
            LocalPushScheduler.instance.show(context, pushData);
            return;
        }

        Intent intent = new Intent(context, JoypleLocalPushReceiver.class);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        PendingIntent broadcast = PendingIntent.getBroadcast(context, eventId, intent, 201326592);
        // If the alarm service is unavailable, no alarm is set, but the event id is still recorded
        // below.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager != null) {
            try {
                // Trigger time is wall-clock milliseconds: firingTime 60 gives the current time
                // plus 60000 ms; any exception from setExact is only printed.
                alarmManager.setExact(0, firingTime * 1000L + System.currentTimeMillis(), broadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Remember the event id so that all local pushes can be cancelled later
        SharedPreferences preferences = PushPrefs.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Ids are kept as one comma-joined string; starting empty, ids 5 then 7 give ",5" then
        // ",5,7", and a repeated id is appended again.
        String eventIds = preferences.getString("local_push_event_ids", "");
        try {
            editor.putString("local_push_event_ids", eventIds + "," + eventId);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel Joyple Local push
     *
     * @param eventId Joyple Id - local push message id
     */
    public static void CancelLocalPush(int eventId) {
        // Cancels one pending local push by its event id through PushManager, using the current
        // Unity activity as context.
        JoypleLogger.info(LogFormatter.concat(new StringBuilder(), TAG, "CancelLocalPush ( eventId : %d )"), new Object[]{eventId});
        Activity context = UnityPlayer.currentActivity;
        PushManagerHolder.getInstance();
        PushManager.cancelLocalPush(context, eventId);
    }

    /**
     * Cancel Joyple All Local push
     */
    public static void CancelAllLocalPush() {
        LogHelper.appendAndLog(new StringBuilder(), TAG, "CancelAllLocalPush ()");
        Activity context = UnityPlayer.currentActivity;
        PushManagerHolder.getInstance();
        // Reads the recorded event ids from push preferences; each is handed to the same cancel
        // call that CancelLocalPush uses.
        ArrayList eventIds = PushPrefs.getLocalPushEventIds(context);
        int size = eventIds.size();
        for (int i = 0; i < size; i++) {
            Integer eventId = (Integer) eventIds.get(i);
            PushManager.cancelLocalPush(context, eventId);
        }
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
    public static void onUpdatePushSettingResult(String callbackID, ApiResult lm) {
        updatePushSettingResult(callbackID, lm);
    }

    /**
     * Public entry to the private push-setting result handler, which sends the ad and night status
     * names to Unity.
     */
    public static void onRequestPushSettingResult(String callbackID, ApiResult lm) {
        requestPushSettingResult(callbackID, lm);
    }
}
