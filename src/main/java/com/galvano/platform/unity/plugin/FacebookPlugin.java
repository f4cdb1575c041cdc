package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.facebook.JoypleFacebookService;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnityParams;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;

import kotlin.Unit;

import unnamed.ClassTagUtils;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.ResponseHelper;

/**
 * Static entry points called from Unity. Each logs its arguments, then forwards the call to the
 * shared JoypleFacebookService. Calls that take a callbackId report their outcome through it.
 */
public class FacebookPlugin extends UnityCommon {

    private static final String TAG = ClassTagUtils.getTag(FacebookPlugin.class);

    /**
     * The service swallows a failure to load the Facebook helper, and the debug flag is then left
     * as it was.
     */
    public static void SetIsDebugEnabled(final boolean enabled) {
        JoypleLogger.d(TAG + " SetIsDebugEnabled : " + enabled);

        final Activity activity = UnityPlayer.currentActivity;

        JoypleFacebookService.getInstance().setIsDebugEnabled(activity, enabled);
    }

    public static void OpenFriendFinderDialog(final String callbackId) {
        // Every result carries this method-name string, so renaming it changes what the Unity side
        // receives.
        final String methodName = "OpenFriendFinderDialog(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "OpenFriendFinderDialog ( callbackId : %s )", new StringBuilder()),
                callbackId);

        final Activity activity = getActivity();

        // The dialog runs off the calling thread; failures go back to the same callback
        JoypleFacebookService.getInstance().openFriendFinderDialog(activity, joypleResult -> {
            ResponseHelper.sendResult(callbackId, methodName, joypleResult);
            return Unit.INSTANCE;
        });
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
            // Uses only an already loaded helper, so nothing is loaded here. Without one, the
            // purchase is dropped.
            JoypleFacebookService.getInstance().logPurchaseWithType(activity, logPurchase, currency,
                        parameters);

        } else if (unityParams.has("logEvent")) {

            if (unityParams.has("valueToSum")) {
                final Activity activity = UnityPlayer.currentActivity;
                String logEvent = unityParams.getString("logEvent");
                // Boxed on purpose: the branch without "valueToSum" passes null to mean that no
                // value is summed.
                Double valueToSum = unityParams.getDouble("valueToSum");

                JoypleFacebookService.getInstance().logEventWithType(activity, logEvent, valueToSum,
                            parameters);
            } else {
                final Activity activity = UnityPlayer.currentActivity;
                String logEvent = unityParams.getString("logEvent");
                JoypleFacebookService.getInstance().logEventWithType(activity, logEvent, null,
                            parameters);
            }

        } else {
            // Created only so the error log carries a stack trace of this call.
            Throwable t = new Throwable();
            JoypleLogger.e(t, TAG + "could't logPurchase or logEvent params : " + param);
        }

    }

    /**
     * Does nothing while the service has no helper loaded.
     */
    public static void ActivateApp(String creativeId) {
        LogHelper.log(TAG, " Activate App ", new StringBuilder());

        final Activity activity = UnityPlayer.currentActivity;

        JoypleFacebookService.getInstance().activateApp(activity, creativeId);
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

        JoypleFacebookService.getInstance().addPermissions(activity, requestPermissions);
    }

    public static void ExecuteGraphRequest(String callbackId, String graphPath) {
        final String methodName = "ExecuteGraphRequest(callbackID, graphPath)";

        JoypleLogger.dFormat(
                LogFormatter.join(TAG, "ExecuteGraphRequest ( callbackId : %s, graphPath : %s )", new StringBuilder()),
                callbackId, graphPath);

        Activity activity = getActivity();

        JoypleFacebookService.getInstance().executeGraphRequest(activity, graphPath, joypleResult -> {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(
                        callbackId, methodName, joypleResult
                );

                // content is read only on success. Failures are sent with the default fields and
                // no response data.
                if (joypleResult.isSuccess()) {
                    builder.responseData(joypleResult.getContent());
                }

                builder.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    public static void UploadImageToMediaLibrary(String callbackId) {
        final String methodName = "UploadImageToMediaLibrary(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "UploadImageToMediaLibrary ( callbackId : %s )", new StringBuilder()),
                callbackId);

        Activity activity = getActivity();

        JoypleFacebookService.getInstance().uploadImageToMediaLibrary(activity, joypleResult -> {
            ResponseHelper.sendResult(callbackId, methodName, joypleResult);
            return Unit.INSTANCE;
        });
    }

    public static void UploadVideoToMediaLibrary(String callbackId) {
        final String methodName = "UploadVideoToMediaLibrary(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "UploadVideoToMediaLibrary ( callbackId : %s )", new StringBuilder()),
                callbackId);

        Activity activity = getActivity();

        JoypleFacebookService.getInstance().uploadVideoToMediaLibrary(activity, joypleResult -> {
            ResponseHelper.sendResult(callbackId, methodName, joypleResult);
            return Unit.INSTANCE;
        });
    }
}
