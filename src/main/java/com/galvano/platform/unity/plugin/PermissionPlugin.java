/*
 * Exposes Android runtime-permission features to Unity as static entry points: checking a grant,
 * requesting a permission, opening the permission detail view, the app settings page and the
 * exact-alarm settings screen, and showing a snack-bar prompt. Each goes through
 * Joyple.AndroidPermission; each asynchronous call ends in reportResult, which turns the
 * JoyplePermissionInfo of the result into JSON and sends it through UnitySendObject. Every method
 * reads UnityPlayer.currentActivity, so a current Unity activity is assumed.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.Joyple;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.permission.JoyplePermissionInfo;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionPlugin {

    private static String TAG = JoypleUtil.GetClassTagName(PermissionPlugin.class);

    public static boolean IsAutoOpenPermissionView() {
        JoypleLogger.info(TAG + "IsAutoOpenPermissionView ()");
        return Joyple.AndroidPermission.IsAutoOpenPermissionView();
    }

    public static boolean IsPermissionGranted(String permission) {
        JoypleLogger.infoFormat(TAG + "IsPermissionGranted ( permissionsJson : %s )", permission);

        Activity activity = UnityPlayer.currentActivity;
        return Joyple.AndroidPermission.IsPermissionGranted(activity, permission);
    }

    /**
     * Outcomes are delivered through reportResult under the method name RequestPermission, not
     * through a return value.
     */
    public static void RequestPermission(final String callbackID, String permissionsJson, boolean enableChoice) {
        JoypleLogger.infoFormat(TAG + "RequestPermission ( callbackID : %s, permission : %s, enableChoiceStr : %s )", callbackID, permissionsJson, enableChoice);

        Activity activity = UnityPlayer.currentActivity;
        Joyple.AndroidPermission.RequestPermission(activity, permissionsJson, enableChoice, result -> reportResult("RequestPermission", callbackID, result));
    }

    /**
     * The permission name and status (PermissionStatus's name) go in the data; success sets the
     * flag to 1, failure keeps 0 with the error code and message. A JSONException is only logged,
     * so the message is still sent with whatever fields were added before the failure.
     */
    private static void SendMessage(String MethodName, String callbackId, JoypleResult<JoyplePermissionInfo> result) {

        JoyplePermissionInfo permissionInfo = result.getContent();

        JSONObject unityJson = new JSONObject();
        int successFlag = 0;
        Integer errorCode = null;
        String errorMessage = null;
        try {
            if (permissionInfo != null) {
                unityJson.put("permission_name", permissionInfo.getPermissionName());
                // Example: USER_DENIED_DONT_ASK is sent next to the permission name.
                unityJson.put("permission_status", permissionInfo.getPermissionStatus().name());
            }
        } catch (JSONException e) {
            JoypleLogger.errorFormat(TAG + "JSONException = %s", e.getMessage());
        }
        if (!result.isSuccess()) {
            errorCode = result.getErrorCode();
            errorMessage = result.getErrorMessage();
        } else {
            successFlag = 1;
        }

        new UnitySendObject.Builder(callbackId, Integer.valueOf(successFlag))
                .methodName(MethodName)
                .responseData(unityJson)
                .errorCode(errorCode)
                .errorMessage(errorMessage)
                .logTag(TAG)
                .build()
                .SendUnityMessage();
    }

    /**
     * Holds for the rest of the process and for every later reader of IsAutoOpenPermissionView.
     */
    public static void SetAutoOpenPermissionView(boolean isAuto) {
        JoypleLogger.infoFormat(TAG + "SetAutoOpenPermissionView ( enabled : %s )", isAuto);

        Joyple.AndroidPermission.SetAutoOpenPermissionView(isAuto);
    }

    public static boolean ShouldShowRequestPermissionRationale(String permission) {
        JoypleLogger.infoFormat(TAG + "IsPermissionGranted ( permission : %s )", permission);

        Activity activity = UnityPlayer.currentActivity;
        return Joyple.AndroidPermission.ShouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * USER_ALLOWED at once when the exact-alarm grant is not needed or already present; otherwise
     * the system exact-alarm screen for this package opens and its outcome is reported.
     */
    public static void ShowAlarmReminderSetting(final String callbackID) {
        JoypleLogger.infoFormat(TAG + "ShowAlarmReminderSetting ( callbackID : %s)", callbackID);

        Activity activity = UnityPlayer.currentActivity;
        Joyple.AndroidPermission.ShowAlarmReminderSetting(activity, result -> reportResult("ShowAlarmReminderSetting", callbackID, result));
    }

    public static void ShowApplicationDetailSetting(final String callbackID, String permission) {
        JoypleLogger.infoFormat(TAG + "ShowApplicationDetailSetting ( callbackID : %s, permission : %s)", callbackID, permission);

        Activity activity = UnityPlayer.currentActivity;
        Joyple.AndroidPermission.ShowApplicationDetailSetting(activity, permission, result -> reportResult("ShowApplicationDetailSetting", callbackID, result));
    }

    /**
     * isPermissionGuide travels to the detail view under the permission_enable_choice key.
     */
    public static void ShowDetailPermissionView(final String callbackID, String permissionsJson, boolean isPermissionGuide) {
        JoypleLogger.infoFormat(TAG + "ShowDetailPermissionView ( callbackID : %s, permission : %s, enableChoiceStr : %s )", callbackID, permissionsJson, isPermissionGuide);

        Activity activity = UnityPlayer.currentActivity;
        Joyple.AndroidPermission.ShowDetailPermissionView(activity, permissionsJson, isPermissionGuide, result -> reportResult("ShowDetailPermissionView", callbackID, result));
    }

    /**
     * A duration of 0 or below keeps the snack bar's default length, and -1 keeps it open until
     * dismissed.
     */
    public static void ShowPermissionSnack(final String callbackID, String permission, boolean isDetailed, long duration) {
        JoypleLogger.infoFormat(TAG + "ShowPermissionSnack ( callbackID : %s, permission : %s, enableChoiceStr : %s, lDuration : %d )",
                callbackID, permission, isDetailed, duration);

        Activity activity = UnityPlayer.currentActivity;
        Joyple.AndroidPermission.ShowPermissionSnack(activity, permission, isDetailed, duration, result -> reportResult("ShowPermissionSnack", callbackID, result));
    }

    /**
     * Takes the method name first and the callback ID second, the reverse of
     * PlayGamePlugin.reportResult.
     */
    public static void reportResult(String methodName, String objectName, JoypleResult<JoyplePermissionInfo> result) {
        SendMessage(methodName, objectName, result);
    }
}
