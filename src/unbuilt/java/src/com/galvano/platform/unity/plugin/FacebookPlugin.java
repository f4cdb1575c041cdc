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
import java.util.Currency;

import org.json.JSONObject;

import unnamed.ActionLambda;
import unnamed.ActivityLambda;
import unnamed.ClassTagUtils;
import unnamed.DeferredCall;
import unnamed.ErrorHandler;
import unnamed.FacebookManager;
import unnamed.FacebookService;
import unnamed.JoypleAuthException;
import unnamed.JoypleResult;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.PluginUtils;
import unnamed.ResultCallback;
import unnamed.ResultForwarder;
import unnamed.ResultLambda;
import unnamed.TaskExecutor;

/**
 * Static entry points called from Unity. Each logs its arguments, then forwards the call to the
 * Facebook service held by FacebookManager. Calls that take a callbackId report their outcome
 * through it.
 */
public class FacebookPlugin extends UnityCommon {

    private static final String TAG = ClassTagUtils.getTag(FacebookPlugin.class);

    /**
     * getService may throw JoypleAuthException; that exception is caught here, and the debug flag
     * is left as it was. A null service is also skipped.
     */
    public static void SetIsDebugEnabled(final boolean enabled) {
        JoypleLogger.d(TAG + " SetIsDebugEnabled : " + enabled);

        final Activity activity = UnityPlayer.currentActivity;

        try {
            FacebookService service = FacebookManager.getInstance().getService(activity);
            if (service != null) {
                service.setIsDebugEnabled(enabled);
            }
        } catch (JoypleAuthException e) {
        }
    }

    public static void OpenFriendFinderDialog(final String callbackId) {
        // Every result carries this method-name string, so renaming it changes what the Unity side
        // receives.
        final String methodName = "OpenFriendFinderDialog(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "OpenFriendFinderDialog ( callbackId : %s )", new StringBuilder()),
                callbackId);

        final Activity activity = getActivity();

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(JoypleResult joypleResult) {
                PluginUtils.sendDefaultResult(callbackId, methodName, joypleResult);
            }
        };

        // The dialog runs through the task executor; failures go back to the same callback
        FacebookManager manager = FacebookManager.getInstance();
        ResultForwarder forwarder = new ResultForwarder(resultCallback, 14);
        ActivityLambda action = new ActivityLambda(manager, activity, forwarder, 9);
        ResultLambda errorHandler = new ResultLambda(forwarder, 0);
        TaskExecutor.INSTANCE.execute(1, new DeferredCall(activity, action, errorHandler, 17));
    }

    /**
     * Expects serialized UnityParams. "logPurchase" wins over "logEvent" when both are present.
     * When neither is present, only an error is logged and nothing is sent.
     */
    public static void LogAppEvent(final String param) {
        JoypleLogger.d(TAG + " LogAppEvent (" + param + ")");

        UnityParams unityParams = UnityParams.parse(param);

        // Defaults to an empty Bundle, so the service never receives null parameters.
        Bundle parameters = new Bundle();
        if (unityParams.has("parameters")) {
            parameters = unityParams.getParamsObject("parameters").getStringParams();
        }

        if (unityParams.has("logPurchase")) {
            final Activity activity = UnityPlayer.currentActivity;
            // new BigDecimal(double) keeps the exact binary value. For example, 0.99 becomes
            // 0.98999999999999999111821580299874767661094665527343750.
            BigDecimal logPurchase = new BigDecimal(unityParams.getDouble("logPurchase"));
            // Currency.getInstance throws for a null or unknown ISO 4217 code, and that exception
            // propagates to the caller.
            Currency currency = Currency
                    .getInstance(unityParams.getString("currency"));
            // Reads the service field directly rather than calling getService, so no
            // JoypleAuthException can arise. When it is null, the purchase is dropped.
            FacebookService service = FacebookManager.getInstance().service;
            if (service != null) {
                service.logPurchaseWithType(activity, logPurchase, currency,
                        parameters);
            }

        } else if (unityParams.has("logEvent")) {

            if (unityParams.has("valueToSum")) {
                final Activity activity = UnityPlayer.currentActivity;
                String logEvent = unityParams.getString("logEvent");
                // Boxed on purpose: the branch without "valueToSum" passes null to mean that no
                // value is summed.
                Double valueToSum = unityParams.getDouble("valueToSum");

                FacebookService service = FacebookManager.getInstance().service;
                if (service != null) {
                    service.logEventWithType(activity, logEvent, valueToSum,
                            parameters);
                }
            } else {
                final Activity activity = UnityPlayer.currentActivity;
                String logEvent = unityParams.getString("logEvent");
                FacebookService service = FacebookManager.getInstance().service;
                if (service != null) {
                    service.logEventWithType(activity, logEvent, null,
                            parameters);
                }
            }

        } else {
            // Created only so the error log carries a stack trace of this call.
            Throwable t = new Throwable();
            JoypleLogger.e(t, PluginUtils.concat(TAG, "could't logPurchase or logEvent params : ", param));
        }

    }

    /**
     * Does nothing while the service field is null.
     */
    public static void ActivateApp(String creativeId) {
        LogHelper.log(TAG, " Activate App ", new StringBuilder());

        final Activity activity = UnityPlayer.currentActivity;

        FacebookService service = FacebookManager.getInstance().service;
        if (service == null) {
            return;
        }
        service.activateApp(activity, creativeId);
    }

    public static void AddPermissions(String arrPermissions) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "AddPermissions ( arrPermissions : %s )", new StringBuilder()),
                arrPermissions);

        // The split does no trimming. "email, user_friends" yields " user_friends" with a leading
        // space, and an empty string yields one empty entry.
        String[] arrayPermissions = arrPermissions.split(",");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        ArrayList<String> requestPermissions = new ArrayList<String>(Arrays.asList(arrayPermissions));

        final Activity activity = getActivity();

        try {
            FacebookService service = FacebookManager.getInstance().getService(activity);
            if (service != null) {
                service.addPermissions(requestPermissions);
            }
        } catch (JoypleAuthException e) {
        }
    }

    public static void ExecuteGraphRequest(String callbackId, String graphPath) {
        final String methodName = "ExecuteGraphRequest(callbackID, graphPath)";

        JoypleLogger.dFormat(
                LogFormatter.join(TAG, "ExecuteGraphRequest ( callbackId : %s, graphPath : %s )", new StringBuilder()),
                callbackId, graphPath);

        Activity activity = getActivity();

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(JoypleResult joypleResult) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(
                        callbackId, methodName, joypleResult
                );

                // content is cast to JSONObject only on success. Failures are sent with the
                // default fields and no response data.
                if (joypleResult.isSuccess) {
                    builder.responseData((JSONObject) joypleResult.content);
                }

                builder.build().SendUnityMessage();
            }
        };

        FacebookManager manager = FacebookManager.getInstance();
        ResultForwarder forwarder = new ResultForwarder(resultCallback, 13);
        ActionLambda action = new ActionLambda(manager, activity, graphPath, forwarder, 8);
        ErrorHandler errorHandler = new ErrorHandler(forwarder, 29);
        TaskExecutor.INSTANCE.execute(1, new DeferredCall(activity, action, errorHandler, 17));
    }

    public static void UploadImageToMediaLibrary(String callbackId) {
        final String methodName = "UploadImageToMediaLibrary(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "UploadImageToMediaLibrary ( callbackId : %s )", new StringBuilder()),
                callbackId);

        Activity activity = getActivity();

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(JoypleResult joypleResult) {
                PluginUtils.sendDefaultResult(callbackId, methodName, joypleResult);
            }
        };

        FacebookManager manager = FacebookManager.getInstance();
        ResultForwarder forwarder = new ResultForwarder(resultCallback, 11);
        ActivityLambda action = new ActivityLambda(manager, activity, forwarder, 10);
        ResultLambda errorHandler = new ResultLambda(forwarder, 1);
        TaskExecutor.INSTANCE.execute(1, new DeferredCall(activity, action, errorHandler, 17));
    }

    public static void UploadVideoToMediaLibrary(String callbackId) {
        final String methodName = "UploadVideoToMediaLibrary(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "UploadVideoToMediaLibrary ( callbackId : %s )", new StringBuilder()),
                callbackId);

        Activity activity = getActivity();

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(JoypleResult joypleResult) {
                PluginUtils.sendDefaultResult(callbackId, methodName, joypleResult);
            }
        };

        FacebookManager manager = FacebookManager.getInstance();
        ResultForwarder forwarder = new ResultForwarder(resultCallback, 12);
        ActivityLambda action = new ActivityLambda(manager, activity, forwarder, 11);
        ResultLambda errorHandler = new ResultLambda(forwarder, 2);
        TaskExecutor.INSTANCE.execute(1, new DeferredCall(activity, action, errorHandler, 17));
    }
}
