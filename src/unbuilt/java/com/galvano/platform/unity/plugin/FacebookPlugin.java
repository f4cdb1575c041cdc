/*
 * Bridges calls from Unity to a Facebook service held by FacebookManager: app activation,
 * permissions, debug mode, app-event and purchase logging, Graph requests, the friend-finder
 * dialog and media-library uploads. The plain calls go straight to the service when it exists and
 * drop the call otherwise. The calls that take a callbackId build a chain: an ApiResultListener
 * turns the ApiResult into a Unity message, a CallbackWrapper2 wraps it, and a task built around
 * that wrapper runs inside a GameTask on TaskExecutor. The callbackId travels through the listener
 * closure, so the Unity side can match each reply to its request.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnityParams;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.FacebookException;
import unnamed.FacebookService;
import unnamed.LogHelper;
import unnamed.ErrorCallback;
import unnamed.ApiResultListener;
import unnamed.LogTagFactory;
import unnamed.ShowUiTask;
import unnamed.ResultCallbackAdapter;
import unnamed.FacebookManager;
import unnamed.ShowLeaderboardTask;
import unnamed.ApiResult;
import unnamed.ResponseHelper;
import unnamed.GameTask;
import unnamed.CallbackWrapper2;
import unnamed.TaskExecutor;
import unnamed.LogFormatter;

public class FacebookPlugin extends UnityCommon
{
    /**
     * Prefix put before every log message in this class; it is computed once when the class loads.
     */
    private static final String TAG = LogTagFactory.getTag(FacebookPlugin.class);

    /**
     * Reads the service field directly instead of calling requireService, so activation happens
     * only if the service already exists.
     */
    public static void ActivateApp(final String appId)
    {
        LogHelper.appendAndLog(new StringBuilder(), TAG, " Activate App ");

        final Activity context = UnityPlayer.currentActivity;
        final FacebookService service = FacebookManager.getInstance().service;
        // With no service the call is dropped silently, with no log and no error reported to
        // Unity.
        if (service == null)
        {
            return;
        }
        service.activateApp(context, appId);
    }

    /**
     * Takes the permissions as one comma-separated string; a null argument throws
     * NullPointerException at the split, before any service lookup.
     */
    public static void AddPermissions(final String arrPermissions)
    {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "AddPermissions ( arrPermissions : %s )"), arrPermissions);


        // No trimming is done, so "email,public_profile" gives two entries but "email,
        // public_profile" keeps a leading space on the second; an empty string gives a single
        // empty entry.
        String permissions[] = arrPermissions.split(",");
        // Copying into an ArrayList gives a resizable list, unlike the fixed-size view that
        // Arrays.asList returns.
        ArrayList<String> listPermission = new ArrayList<>(Arrays.asList(permissions));
        final Activity context = getActivity();
        try
        {
            // A FacebookException from requireService is caught below and ignored, so a failed
            // lookup leaves permissions unchanged and reports nothing to Unity.
            final FacebookService service = FacebookManager.getInstance().requireService(context);
            if (service != null)
            {
                service.addPermissions(listPermission);
            }
        }
        catch (FacebookException ignored)
        {
        }
    }

    /**
     * Runs a Graph request for graphPath asynchronously and answers Unity under callbackId,
     * attaching the response JSON only on success.
     */
    public static void ExecuteGraphRequest(final String callbackId, final String graphPath)
    {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "ExecuteGraphRequest ( callbackId : %s, graphPath : %s )"), callbackId, graphPath);
        final Activity context = getActivity();

        final ApiResultListener callback = new ApiResultListener()
        {
            @Override
            public void onResult(final ApiResult result)
            {
                final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ExecuteGraphRequest(callbackID, graphPath)", result);
                if (result.success)
                {
                    // On success, result.data must be a JSONObject, or this cast throws inside the
                    // callback and no message is sent.
                    builder.responseData((JSONObject)result.data);
                }
                builder.build().SendUnityMessage();
            }
        };

        final FacebookManager manager = FacebookManager.getInstance();
        // The same listener goes both to the task and to the ErrorCallback handed to GameTask, so
        // every path reports through this one callback closure.
        final CallbackWrapper2 listener = new CallbackWrapper2(callback, 13);
        final ShowLeaderboardTask task = new ShowLeaderboardTask(manager, context, graphPath, listener, 8);
        final ErrorCallback logError = new ErrorCallback(listener, 29);
        // The work is queued, so this method returns before any result exists; Unity learns the
        // outcome only from the message sent in onResult.
        TaskExecutor.INSTANCE.execute(1, new GameTask(context, task, logError, 17));
    }

    /**
     * Parses jsonParams and logs either a purchase or a named event. An optional "parameters"
     * object supplies the string extras.
     */
    public static void LogAppEvent(final String jsonParams)
    {
        JoypleLogger.info(TAG + " LogAppEvent (" + String.valueOf(jsonParams) + ")");

        UnityParams params = UnityParams.parse(jsonParams);

        // Without "parameters" an empty Bundle is used, so the later calls never get a null
        // bundle.
        final Bundle bundle = params.has("parameters") ? params.getParamsObject("parameters").getStringParams() : new Bundle();
        // logPurchase is checked first, so if the JSON has both logPurchase and logEvent, only the
        // purchase is logged.
        if (params.has("logPurchase"))
        {
            final Activity context = UnityPlayer.currentActivity;
            final BigDecimal logPurchase = new BigDecimal(params.getDouble("logPurchase"));
            // The currency must be a valid ISO 4217 code such as "USD"; an unknown code throws
            // IllegalArgumentException and a missing one throws, and neither is caught here.
            final java.util.Currency currency = java.util.Currency.getInstance(params.getString("currency"));
            final FacebookService service = FacebookManager.getInstance().service;
            if (service != null)
            {
                service.logPurchaseWithType(context, logPurchase, currency, bundle);
            }
        }
        else if (params.has("logEvent"))
        {
            // Without valueToSum, null is passed as the value; for example {"logEvent":"level_up"}
            // logs "level_up" with no sum, while {"logEvent":"level_up","valueToSum":3} passes
            // 3.0.
            if (!params.has("valueToSum"))
            {
                final Activity context = UnityPlayer.currentActivity;
                final String eventName = params.getString("logEvent");
                final FacebookService service = FacebookManager.getInstance().service;
                if (service != null)
                {
                    service.logEventWithType(context, eventName, null, bundle);
                }
            }
            else
            {
                final Activity context = UnityPlayer.currentActivity;
                final String eventName = params.getString("logEvent");
                final double valueToSum = params.getDouble("valueToSum");
                final FacebookService service = FacebookManager.getInstance().service;
                if (service != null)
                {
                    service.logEventWithType(context, eventName, valueToSum, bundle);
                }
            }
        }
        else
        {
            // Neither key present: nothing is logged to the service; the new Throwable only puts a
            // stack trace on the error log line.
            JoypleLogger.error(new Throwable(), ResponseHelper.join(TAG, "could't logPurchase or logEvent params : ", jsonParams));
        }
    }

    /**
     * Opens the friend-finder UI through a ShowUiTask and forwards the ApiResult unchanged to
     * Unity under callbackId.
     */
    public static void OpenFriendFinderDialog(final String callbackId)
    {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "OpenFriendFinderDialog ( callbackId : %s )"), callbackId);
        final Activity context = getActivity();

        final ApiResultListener callback = new ApiResultListener()
        {
            @Override
            public void onResult(final ApiResult result)
            {
                ResponseHelper.sendResult(callbackId, "OpenFriendFinderDialog(callbackID)", result);
            }
        };

        final FacebookManager manager = FacebookManager.getInstance();
        final CallbackWrapper2 listener = new CallbackWrapper2(callback, 14);
        final ShowUiTask task = new ShowUiTask(manager, context, listener, 9);
        // The error handler wraps the same listener, so any failure is reported under the same
        // callbackId.
        final ResultCallbackAdapter logError = new ResultCallbackAdapter(listener, 0);
        TaskExecutor.INSTANCE.execute(1, new GameTask(context, task, logError, 17));
    }

    /**
     * Uses requireService, unlike ActivateApp; a FacebookException is swallowed, so the flag is
     * left unchanged without any report.
     */
    public static void SetIsDebugEnabled(final boolean enable)
    {
        JoypleLogger.info(TAG + " SetIsDebugEnabled : " + enable);

        final Activity context = UnityPlayer.currentActivity;
        try
        {
            final FacebookService service = FacebookManager.getInstance().requireService(context);
            if (service != null)
            {
                service.setIsDebugEnabled(enable);
            }
        }
        catch (FacebookException ignored)
        {
        }
    }

    /**
     * Follows the same task chain as OpenFriendFinderDialog, differing only in the integers given
     * to the wrappers and in the method name reported back to Unity.
     */
    public static void UploadImageToMediaLibrary(final String callbackId)
    {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "UploadImageToMediaLibrary ( callbackId : %s )"), callbackId);
        final Activity context = getActivity();

        final ApiResultListener callback = new ApiResultListener()
        {
            @Override
            public void onResult(final ApiResult result)
            {
                ResponseHelper.sendResult(callbackId, "UploadImageToMediaLibrary(callbackID)", result);
            }
        };

        final FacebookManager manager = FacebookManager.getInstance();
        final CallbackWrapper2 listener = new CallbackWrapper2(callback, 11);
        final ShowUiTask task = new ShowUiTask(manager, context, listener, 10);
        final ResultCallbackAdapter logError = new ResultCallbackAdapter(listener, 1);
        TaskExecutor.INSTANCE.execute(1, new GameTask(context, task, logError, 17));
    }

    /**
     * Mirrors UploadImageToMediaLibrary, reporting its result under
     * "UploadVideoToMediaLibrary(callbackID)".
     */
    public static void UploadVideoToMediaLibrary(final String callbackId)
    {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "UploadVideoToMediaLibrary ( callbackId : %s )"), callbackId);
        final Activity context = getActivity();

        final ApiResultListener callback = new ApiResultListener()
        {
            @Override
            public void onResult(final ApiResult result)
            {
                ResponseHelper.sendResult(callbackId, "UploadVideoToMediaLibrary(callbackID)", result);
            }
        };

        final FacebookManager manager = FacebookManager.getInstance();
        final CallbackWrapper2 listener = new CallbackWrapper2(callback, 12);
        final ShowUiTask task = new ShowUiTask(manager, context, listener, 11);
        final ResultCallbackAdapter logError = new ResultCallbackAdapter(listener, 2);
        TaskExecutor.INSTANCE.execute(1, new GameTask(context, task, logError, 17));
    }
}
