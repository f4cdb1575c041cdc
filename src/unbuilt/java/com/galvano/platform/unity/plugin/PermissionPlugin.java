/*
 * Exposes Android runtime-permission features to Unity as static entry points: checking a grant,
 * requesting a permission, opening the permission detail view, the app settings page and the
 * exact-alarm settings screen, and showing a snack-bar prompt. Each asynchronous call wraps the
 * Unity callback ID in an ApiResultListener that ends in reportResult. reportResult turns the
 * PermissionInfo carried by the ApiResult into JSON and sends it through UnitySendObject. State
 * shared across calls lives on the PermissionManager singleton: the auto-open flag, enableChoice,
 * detailViewRequested and pendingRequests. pendingRequests is filled, keyed by request code,
 * before the proxy activity or permission view is started. Every method reads
 * UnityPlayer.currentActivity, so a current Unity activity is assumed.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmSettingListener;
import unnamed.ApiResult;
import unnamed.ApiResultBuilder;
import unnamed.ApiResultListener;
import unnamed.LocalizedStrings;
import unnamed.LogTagFactory;
import unnamed.PermissionGroups;
import unnamed.PermissionInfo;
import unnamed.PermissionKey;
import unnamed.PermissionManager;
import unnamed.PermissionRationaleChecker;
import unnamed.PermissionRequest;
import unnamed.PermissionRequestListener;
import unnamed.PermissionType;
import unnamed.PermissionValidator;
import unnamed.ResultCallbackWrapper;
import unnamed.SnackActionListener;
import unnamed.SnackBarBuilder;
import unnamed.SnackBarRunnable;
import unnamed.SnackDismissListener;
import unnamed.SnackDuration;
import unnamed.SnackTextStyle;

public class PermissionPlugin {

    private static String TAG = LogTagFactory.create(PermissionPlugin.class);

    /**
     * Reads the flag that SetAutoOpenPermissionView writes on the shared manager.
     */
    public static boolean IsAutoOpenPermissionView() {
        JoypleLogger.info(TAG + "IsAutoOpenPermissionView ()");
        return PermissionManager.getInstance().autoOpenPermissionView;
    }

    /**
     * Synchronous check. The string goes to PermissionManager as given, whereas
     * ShouldShowRequestPermissionRationale first normalises it with toShortName and adds the
     * Android namespace.
     */
    public static boolean IsPermissionGranted(String permission) {
        JoypleLogger.infoFormat(TAG + "IsPermissionGranted ( permissionsJson : %s )", permission);

        Activity activity = UnityPlayer.currentActivity;
        return PermissionManager.isPermissionGranted(activity, permission);
    }

    /**
     * Resolves the Unity permission string to a PermissionKey and stops early when there is
     * nothing to ask. Otherwise it registers the request and starts a proxy activity whose
     * PermissionRequestListener carries the request, key and callback. Outcomes are delivered
     * through callback and reportResult under the method name RequestPermission, not through a
     * return value.
     */
    public static void RequestPermission(final String callbackID, String permissionsJson, boolean enableChoice) {
        JoypleLogger.infoFormat(TAG + "RequestPermission ( callbackID : %s, permission : %s, enableChoiceStr : %s )", callbackID, permissionsJson, enableChoice);

        Activity activity = UnityPlayer.currentActivity;
        ApiResultListener listener = (result) -> PermissionPlugin.reportResult("RequestPermission", callbackID, result);
        PermissionManager manager = PermissionManager.getInstance();
        ResultCallbackWrapper callback = new ResultCallbackWrapper(listener, 3);
        boolean shouldRequest = true;
        PermissionKey key;
        // A null string maps to OTHERS instead of throwing.
        if (permissionsJson == null) {
            key = new PermissionKey(PermissionType.OTHERS);
        } else {
            try {
                // The permission type is the part after the last dot
                String typeName = permissionsJson.substring(StringsKt.G(6, permissionsJson, ".") + 1, permissionsJson.length());
                // valueOf is case-sensitive and needs an exact constant name. For an input ending
                // in ".CAMERA" the type is CAMERA only if that constant exists; any unknown name
                // throws IllegalArgumentException and falls back to OTHERS below.
                key = new PermissionKey(PermissionType.valueOf(typeName));
            } catch (IllegalArgumentException e) {
                key = new PermissionKey(PermissionType.OTHERS);
            }
        }
        // The request works out permissionStates, declared and granted from the activity when it
        // is constructed; the checks below read only those fields.
        PermissionRequest request = new PermissionRequest(activity, key, callback);
        HashMap permissionStates = request.permissionStates;
        // Empty states with an undeclared permission end the call with an immediate notification,
        // and empty states with everything granted do the same in the next branch. If the states
        // are empty but the permission is declared and not granted, shouldRequest stays true and
        // the prompt still starts.
        if (permissionStates.isEmpty() && !request.declared) {
            PermissionManager.notifyResult(2, 4, key.getName(), callback);
            shouldRequest = false;
        } else if (permissionStates.isEmpty() && request.granted) {
            PermissionManager.notifyResult(3, 0, key.getName(), callback);
            shouldRequest = false;
        }
        if (shouldRequest) {
            JoypleLogger.debug(PermissionManager.TAG + " RequestPermission : " + request);
            // enableChoice is a single field on the shared manager, so each call overwrites
            // whatever the previous call left there.
            manager.enableChoice = enableChoice;
            // Registered under the request's own code before the proxy activity starts.
            manager.pendingRequests.put(request.getRequestCode(), request);
            JoypleProxyActivity.start(activity, null, new PermissionRequestListener(request, manager, key, callback, activity));
        }
    }

    /**
     * Expects result.data to be a PermissionInfo; any other payload fails the cast with
     * ClassCastException. A JSONException is only logged, so the message is still sent with
     * whatever fields were added before the failure.
     */
    private static void SendMessage(String MethodName, String callbackId, ApiResult result) {

        PermissionInfo permissionInfo = (PermissionInfo) result.data;

        JSONObject unityJson = new JSONObject();
        int successFlag = 0;
        Integer errorCode = null;
        String errorMessage = null;
        try {
            unityJson.put("permission_name", permissionInfo.name);
            // Map the numeric permission status to the name Unity expects
            String status;
            switch (permissionInfo.status) {
                case 1:
                    status = "NONE";
                    break;
                case 2:
                    status = "NOT_OPEND";
                    break;
                case 3:
                    status = "USER_ALLOWED";
                    break;
                case 4:
                    status = "USER_DENIED";
                    break;
                case 5:
                    status = "USER_DENIED_DONT_ASK";
                    break;
                case 6:
                    status = "DETAIL_NOT_OPEN";
                    break;
                case 7:
                    status = "DETAIL_VIEW_CLOSE";
                    break;
                case 8:
                    status = "PERMISSION_VIEW_CLOSE";
                    break;
                case 9:
                    status = "PERMISSION_NOT_EXIST";
                    break;
                case 10:
                    status = "SNACKBAR_DETAIL";
                    break;
                case 11:
                    status = "SNACKBAR_NOT_OPEN";
                    break;
                case 12:
                    status = "SNACKBAR_DISMISSED";
                    break;
                default:
                    throw null;
            }
            // Example: status 5 is sent as "USER_DENIED_DONT_ASK" next to the permission name.
            unityJson.put("permission_status", status);
        } catch (JSONException e) {
            JoypleLogger.errorFormat(TAG + "JSONException = %s", e.getMessage());
        }
        // Success sets the flag to 1 and leaves the error fields null. Failure keeps the flag at 0
        // and copies the error code and message, and responseData is sent in both cases.
        if (!result.isSuccess) {
            errorCode = result.errorCode;
            errorMessage = result.errorMessage;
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
     * Stored on the singleton, so it holds for the rest of the process and for every later reader
     * of autoOpenPermissionView.
     */
    public static void SetAutoOpenPermissionView(boolean isAuto) {
        JoypleLogger.infoFormat(TAG + "SetAutoOpenPermissionView ( enabled : %s )", isAuto);

        PermissionManager.getInstance().autoOpenPermissionView = isAuto;
    }

    /**
     * Shortens the name with toShortName and prefixes "android.permission.", so the checker always
     * receives a fully qualified permission string.
     */
    public static boolean ShouldShowRequestPermissionRationale(String permission) {
        JoypleLogger.infoFormat(TAG + "IsPermissionGranted ( permission : %s )", permission);

        Activity activity = UnityPlayer.currentActivity;
        return PermissionRationaleChecker.shouldShowRationale(activity, "android.permission.".concat(PermissionManager.toShortName(permission)));
    }

    /**
     * Reports status 3, which SendMessage sends as USER_ALLOWED, when the grant is not needed or
     * is already present. In every other case it opens the system exact-alarm screen for this
     * package through the proxy activity, and AlarmSettingListener takes over from there.
     */
    public static void ShowAlarmReminderSetting(final String callbackID) {
        JoypleLogger.infoFormat(TAG + "ShowAlarmReminderSetting ( callbackID : %s)", callbackID);

        Activity activity = UnityPlayer.currentActivity;
        ApiResultListener listener = (result) -> PermissionPlugin.reportResult("ShowAlarmReminderSetting", callbackID, result);
        PermissionManager manager = PermissionManager.getInstance();
        ResultCallbackWrapper callback = new ResultCallbackWrapper(listener, 2);
        // This version check must stay ahead of the AlarmManager call, because
        // canScheduleExactAlarms exists only from API 31.
        if (Build.VERSION.SDK_INT < 31) {
            PermissionInfo info = new PermissionInfo(3, "SCHEDULE_EXACT_ALARM");
            ApiResultBuilder builder = new ApiResultBuilder();
            builder.status = 1;
            builder.data = info;
            callback.invoke(new ApiResult(builder));
            return;
        }
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService("alarm");
        if (alarmManager.canScheduleExactAlarms()) {
            PermissionInfo info = new PermissionInfo(3, "SCHEDULE_EXACT_ALARM");
            ApiResultBuilder builder = new ApiResultBuilder();
            builder.status = 1;
            builder.data = info;
            callback.invoke(new ApiResult(builder));
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        // The package URI points the settings screen at this app's own entry.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        JoypleProxyActivity.start(activity, intent, new AlarmSettingListener(activity, manager, callback));
    }

    /**
     * Delegates entirely to the manager, passing false and a wrapper whose listener reports under
     * the method name ShowApplicationDetailSetting.
     */
    public static void ShowApplicationDetailSetting(final String callbackID, String permission) {
        JoypleLogger.infoFormat(TAG + "ShowApplicationDetailSetting ( callbackID : %s, permission : %s)", callbackID, permission);

        Activity activity = UnityPlayer.currentActivity;
        ApiResultListener listener = (result) -> PermissionPlugin.reportResult("ShowApplicationDetailSetting", callbackID, result);
        PermissionManager.getInstance().showApplicationDetailSetting(activity, permission, false, new ResultCallbackWrapper(listener, 0));
    }

    /**
     * Parses the string the same way RequestPermission does and has three outcomes. A permission
     * with no states that is undeclared is reported at once. A request without a description is
     * reported without opening anything. Otherwise the permission view is shown. The
     * isPermissionGuide argument travels under the permission_enable_choice key.
     */
    public static void ShowDetailPermissionView(final String callbackID, String permissionsJson, boolean isPermissionGuide) {
        JoypleLogger.infoFormat(TAG + "ShowDetailPermissionView ( callbackID : %s, permission : %s, enableChoiceStr : %s )", callbackID, permissionsJson, isPermissionGuide);

        Activity activity = UnityPlayer.currentActivity;
        ApiResultListener listener = (result) -> PermissionPlugin.reportResult("ShowDetailPermissionView", callbackID, result);
        PermissionManager manager = PermissionManager.getInstance();
        ResultCallbackWrapper callback = new ResultCallbackWrapper(listener, 4);
        PermissionKey key;
        if (permissionsJson == null) {
            key = new PermissionKey(PermissionType.OTHERS);
        } else {
            try {
                String typeName = permissionsJson.substring(StringsKt.G(6, permissionsJson, ".") + 1, permissionsJson.length());
                key = new PermissionKey(PermissionType.valueOf(typeName));
            } catch (IllegalArgumentException e) {
                key = new PermissionKey(PermissionType.OTHERS);
            }
        }
        PermissionRequest request = new PermissionRequest(activity, key, callback);
        if (request.permissionStates.isEmpty() && !request.declared) {
            PermissionManager.notifyResult(9, 4, key.getName(), callback);
        } else if (!request.hasDescription) {
            JoypleLogger.debug(PermissionManager.TAG + " DetailView not open Not description");
            PermissionManager.notifyResult(6, 6, key.getName(), callback);
        } else {
            // The same request code is also put in the bundle as permission_request_key, which
            // ties the opened view to this pendingRequests entry.
            manager.pendingRequests.put(request.getRequestCode(), request);
            Bundle[] bundles = new Bundle[1];
            Bundle bundle = new Bundle();
            bundles[0] = bundle;
            bundle.putInt("permission_request_key", request.getRequestCode());
            bundle.putBoolean("permission_enable_choice", isPermissionGuide);
            bundle.putString("permissions_name_key", key.type.permission);
            // Set on the shared manager immediately before showPermissionView.
            manager.detailViewRequested = true;
            manager.showPermissionView(activity, false, bundles);
        }
    }

    /**
     * Unlike the other methods, the input is first shortened with toShortName and never
     * null-checked. The checks run in order: declared as a dangerous permission in the manifest,
     * has snack text, not yet granted. Only storage permissions and READ_PHONE_STATE have snack
     * text, so any other declared permission is reported without anything being shown.
     */
    public static void ShowPermissionSnack(final String callbackID, String permission, boolean isDetailed, long duration) {
        JoypleLogger.infoFormat(TAG + "ShowPermissionSnack ( callbackID : %s, permission : %s, enableChoiceStr : %s, lDuration : %d )",
                callbackID, permission, isDetailed, duration);

        Activity activity = UnityPlayer.currentActivity;
        ApiResultListener listener = (result) -> PermissionPlugin.reportResult("ShowPermissionSnack", callbackID, result);
        PermissionManager manager = PermissionManager.getInstance();
        ResultCallbackWrapper callback = new ResultCallbackWrapper(listener, 1);
        String shortName = PermissionManager.toShortName(permission);
        PermissionKey key;
        try {
            // Takes the part after the last dot as before, with OTHERS as the fallback for an
            // unknown name.
            String typeName = shortName.substring(StringsKt.G(6, shortName, ".") + 1, shortName.length());
            key = new PermissionKey(PermissionType.valueOf(typeName));
        } catch (IllegalArgumentException e) {
            key = new PermissionKey(PermissionType.OTHERS);
        }
        String logPrefix = PermissionManager.TAG;
        PermissionType type = key.type;
        String permissionName = type.permission;
        if (!PermissionValidator.isDangerousPermissionDeclared(activity, permissionName)) {
            JoypleLogger.debug(logPrefix + " " + permissionName + " Not android Dangerous Permission or not exist AndroidManifest.xml");
            PermissionManager.notifyResult(9, 4, key.getName(), callback);
        } else if (!PermissionGroups.isStoragePermission(type) && type != PermissionType.READ_PHONE_STATE) {
            JoypleLogger.debug(logPrefix + " " + permissionName + " Not description");
            PermissionManager.notifyResult(11, 6, key.getName(), callback);
        } else if (PermissionManager.isPermissionGranted(activity, permissionName)) {
            JoypleLogger.debug(logPrefix + " " + permissionName + " Already permission. not show snack bar");
            PermissionManager.notifyResult(11, 7, key.getName(), callback);
        } else {
            String description;
            // The branch above left only storage types and READ_PHONE_STATE here, so storage gets
            // the write-storage text and READ_PHONE_STATE gets the account text.
            if (PermissionGroups.isStoragePermission(type)) {
                description = LocalizedStrings.get("permission_writestore_simple_desc");
            } else {
                description = LocalizedStrings.get("permission_account_simple_desc");
            }
            SnackBarBuilder snackBar = new SnackBarBuilder(activity);
            snackBar.message = description;
            snackBar.textStyle = SnackTextStyle.MULTI_LINE;
            snackBar.actionText = LocalizedStrings.get("permission_detail");
            snackBar.actionTextColor = -65536;
            // The dismiss listener and the action listener share the same manager, key and
            // callback.
            snackBar.dismissListener = new SnackDismissListener(manager, key, callback, 11);
            snackBar.actionListener = new SnackActionListener(manager, key, callback, activity, isDetailed);
            // Example: a duration of 3000 replaces the builder's default. A duration of 0 or below
            // keeps the default, and -1 additionally switches to LENGTH_INDEFINITE below.
            snackBar.duration = duration > 0L ? duration : snackBar.duration;
            // A duration of -1 keeps the snack bar open until dismissed
            if (duration == -1L) {
                snackBar.length = SnackDuration.LENGTH_INDEFINITE;
            }
            // Showing happens on the activity's UI thread, as Android requires for view work.
            activity.runOnUiThread(new SnackBarRunnable(snackBar, 0));
        }
    }

    /**
     * Takes the method name first and the callback ID second, the reverse of
     * PlayGamePlugin.reportResult.
     */
    public static void reportResult(String methodName, String objectName, ApiResult result) {
        SendMessage(methodName, objectName, result);
    }
}
