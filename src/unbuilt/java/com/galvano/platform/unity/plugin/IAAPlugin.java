/*
 * Bridges Unity to JoypleIAAService for in-app ads: consent and privacy checks, initialization,
 * loading and showing rewarded and interstitial ads, and ad analytics. Loaded ad objects stay on
 * the Java side in two maps keyed by a random UUID. Unity receives only that uniq_id and passes it
 * back to show a rewarded ad or finish its reward. Async results come back through
 * ApiResultListener callbacks, which build a UnitySendObject tagged with the caller's callbackId
 * and the API name. The maps belong to a single instance that is created lazily.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.iaa.AdNetworkType;
import com.galvano.platform.iaa.AdSkipEventType;
import com.galvano.platform.iaa.JoypleIAAService;
import com.galvano.platform.iaa.ad.JoypleInterstitialAd;
import com.galvano.platform.iaa.ad.JoypleRewardedAd;
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus;
import com.galvano.platform.iaa.model.JoypleRewardItem;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SwitchFunction;
import unnamed.LogHelper;
import unnamed.ApiResultListener;
import unnamed.LogTagFactory;
import unnamed.ApiResult;
import unnamed.ResponseHelper;
import unnamed.DeviceInfoProvider;
import unnamed.CallbackWrapper2;
import unnamed.PermissionValidator;
import unnamed.LogFormatter;

public class IAAPlugin extends UnityCommon {
    private static final String TAG = LogTagFactory.getTag(IAAPlugin.class);

    /**
     * Every static method reaches the ad maps through this instance, so all calls share one set of
     * loaded ads.
     */
    public static IAAPlugin GetInstance() {
        return JoypleIAAPluginHolder.instance;
    }

    /**
     * Holds rewarded ads from a successful load until RewardDone or RemoveAllAds removes them;
     * ConcurrentHashMap allows puts from load callbacks and lookups from Unity calls without extra
     * locking.
     */
    private final Map<String, JoypleRewardedAd> mJoypleRewardedAds = new ConcurrentHashMap<>();
    /**
     * Interstitial entries are removed only by RemoveAllAds; showing one leaves it in the map.
     */
    private final Map<String, JoypleInterstitialAd> mJoypleInterstitialAds = new ConcurrentHashMap<>();

    /**
     * The service is queried once for the log line and again for the return value.
     */
    public static boolean CanRequestAds() {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "CanRequestAds ( %s )"),
                JoypleIAAService.getInstance().canRequestAds());

        return JoypleIAAService.getInstance().canRequestAds();
    }

    /**
     * Returns the device-info string from DeviceInfoProvider as it is.
     */
    public static String GetDeviceInfo() {
        LogHelper.appendAndLog(new StringBuilder(), TAG, "GetDeviceInfo ()");
        String value = PermissionValidator.value;

        return DeviceInfoProvider.INSTANCE.getDeviceInfo();
    }

    public static void Init(String callbackId) {
        JoypleLogger.debug(TAG + "Init Version");
        JoypleLogger.infoFormat(TAG + "Init ( callbackId : %s )", callbackId);

        Activity activity = getActivity();

        // The callback closes over callbackId so that initResult can address the reply; the
        // SwitchFunction wrapping it is what the service receives.
        ApiResultListener callback = (ApiResult result) -> {
            initResult(callbackId, result);
        };

        SwitchFunction switchFunction = new SwitchFunction(callback, 5);
        JoypleIAAService.getInstance().init(activity, switchFunction);
    }

    public static boolean IsPrivacyOptionsRequirement() {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "IsPrivacyOptionsRequirement ( %s )"),
                JoypleIAAService.getInstance().isPrivacyOptionsRequirement());

        return JoypleIAAService.getInstance().isPrivacyOptionsRequirement();
    }

    /**
     * Loading is async; on success interstitialAdLoadedResult stores the ad and tells Unity its
     * uniq_id, which Unity needs to call ShowInterstitialAd later.
     */
    public static void LoadInterstitialAd(String callbackId, String unitId) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "LoadInterstitialAd ( callbackId : %s, unitId : %s)"),
                callbackId, unitId);

        Activity activity = getActivity();

        ApiResultListener callback = adResponse -> interstitialAdLoadedResult(callbackId, adResponse);

        SwitchFunction switchFunction = new SwitchFunction(callback, 7);
        JoypleIAAService.getInstance().loadInterstitialAd(activity, unitId, switchFunction);
    }

    /**
     * Same flow as LoadInterstitialAd, but results go to loadRewardedAdResult and the rewarded-ad
     * map.
     */
    public static void LoadRewardedAd(String callbackId, String unitId) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "LoadRewardedAd ( callbackId : %s, unitId : %s)"),
                callbackId, unitId);

        Activity activity = getActivity();

        ApiResultListener callback = adResponse -> loadRewardedAdResult(callbackId, adResponse);

        SwitchFunction switchFunction = new SwitchFunction(callback, 6);
        JoypleIAAService.getInstance().loadRewardedAd(activity, unitId, switchFunction);
    }

    public static void LogAdSkipEvent(int adSkipType, String placement) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "LogAdSkipEvent ( AdSkipType : %d, placement : %s )"),
                adSkipType, placement);

        // The raw int from Unity is converted with AdSkipEventType.fromInt before reaching the
        // service.
        AdSkipEventType type = AdSkipEventType.fromInt(adSkipType);
        JoypleIAAService.getInstance().logAdSkipEvent(type, placement);
    }

    /**
     * Releases each ad before clearing its map, so no stored ad is dropped without release; any
     * uniq_id held by Unity afterwards is no longer found.
     */
    public static void RemoveAllAds() {
        JoypleLogger.info(TAG + "RemoveAllAds");

        for (JoypleRewardedAd joypleRewardedAd : GetInstance().mJoypleRewardedAds.values()) {
            joypleRewardedAd.release();
        }
        GetInstance().mJoypleRewardedAds.clear();

        for (JoypleInterstitialAd ad : GetInstance().mJoypleInterstitialAds.values()) {
            ad.release();
        }
        GetInstance().mJoypleInterstitialAds.clear();
    }

    /**
     * Finishes the reward for one rewarded ad and then removes it, so a second call with the same
     * uniq_id only logs a warning.
     */
    public static void RewardDone(String uniqId) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "Show ( uniqId : %s )"), uniqId);

        JoypleRewardedAd ad = GetInstance().mJoypleRewardedAds.get(uniqId);
        if (ad == null) {
            JoypleLogger.warn(TAG + "uniqId( " + String.valueOf(uniqId) + " ) is empty!!!!");
            return;
        }
        ad.rewardDone();

        GetInstance().mJoypleRewardedAds.remove(uniqId);
    }

    /**
     * Sends a "paid_ad_impression" event built from a JSON string with currency, precision,
     * adunitid and value. Every failure, from bad JSON and a missing number to a reflection error,
     * ends in the catch below and sends no event.
     */
    public static void SendFirebaseAnalytics(String placement) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "SendFirebaseAnalytics ( placement : %s )"), placement);
        try {
            JSONObject placementJson = new JSONObject(placement);

            String eventName = "paid_ad_impression";
            Bundle bundle = new Bundle();
            bundle.putString("currency", placementJson.optString("currency"));
            // precision arrives as a string; a missing key gives "", and Integer.parseInt throws
            // on it.
            bundle.putInt("precision", Integer.parseInt(placementJson.optString("precision")));
            bundle.putString("adunitid", placementJson.optString("adunitid"));
            // value is divided by one million; for example "2500000" becomes 2.5.
            bundle.putDouble("value", Double.parseDouble(placementJson.optString("value")) / 1000000.0f);

            // getInstance and logEvent are found and called by reflection, so any error in this
            // lookup lands in the same catch as the parsing errors.
            java.lang.reflect.Method firebaseAnalyticsInstance = FirebaseAnalytics.class.getDeclaredMethod("getInstance", Context.class);
            Object firebaseAnalyticsInstancePtr = firebaseAnalyticsInstance.invoke(null, UnityCommon.getActivity());

            java.lang.reflect.Method logEvent = FirebaseAnalytics.class.getDeclaredMethod("logEvent", String.class, Bundle.class);
            logEvent.invoke(firebaseAnalyticsInstancePtr, eventName, bundle);
        } catch (Exception e) {
            JoypleLogger.warn("SendFirebaseAnalytics [" + e.getMessage() + "]");
        }
    }

    public static void SetUserInfo(String userKey, String characterID) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "SetUserInfo ( userKey : %s, characterID : %s )"),
                userKey, characterID);

        JoypleIAAService.getInstance().setUserInfo(userKey, characterID);
    }

    public static void SetVolume(float muted) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "SetVolume ( muted : %f )"), muted);

        JoypleIAAService.getInstance().setVolume(muted);
    }

    /**
     * Shows a previously loaded interstitial ad by uniq_id; an unknown id gets an immediate error
     * reply instead of a show attempt.
     */
    public static void ShowInterstitialAd(String callbackId, String uniqId, String data) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "ShowInterstitialAd ( callbackId : %s, uniqId : %s)"),
                callbackId, uniqId);

        JoypleInterstitialAd ad = GetInstance().mJoypleInterstitialAds.get(uniqId);
        if (ad == null) {
            JoypleLogger.warn(TAG + "uniqId( " + String.valueOf(uniqId) + " ) is empty!!!!");
            UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, Integer.valueOf(0));
            builder.methodName("ShowInterstitialAd(callbackID, uniqId)")
                    .errorCode(-5019)
                    .errorMessage("Ad object not found: It may have been deleted!!")
                    .build().SendUnityMessage();
            return;
        }

        // The ad stays in the map after show; the result is passed to showInterstitialAdResult.
        ad.show(getActivity(), data, result -> showInterstitialAdResult(callbackId, result));
    }

    /**
     * The int is converted with AdNetworkType.fromInt before the debugger is opened.
     */
    public static void ShowMediationDebugger(int adNetworkType) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "ShowMediationDebugger ( adNetworkType : %d )"), adNetworkType);

        AdNetworkType type = AdNetworkType.fromInt(adNetworkType);
        Activity context = getActivity();
        JoypleIAAService.getInstance().showMediationDebugger(context, type);
    }

    public static void ShowPrivacyOptionsForm(String callbackId) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "ShowPrivacyOptionsForm ( callbackId : %s )"), callbackId);

        Activity context = getActivity();

        ApiResultListener callback = result -> ResponseHelper.sendResult(callbackId, "ShowPrivacyOptionsForm(callbackID)", result);

        // The listener forwards the ApiResult unchanged to Unity under callbackId.
        JoypleIAAService.getInstance().showPrivacyOptionsForm(context, new CallbackWrapper2(callback, 20));
    }

    /**
     * Same lookup and error reply as ShowInterstitialAd but on the rewarded map; the entry stays
     * until RewardDone removes it.
     */
    public static void ShowRewardedAd(String callbackId, String uniqId, String data) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "ShowRewardedAd ( callbackId : %s, uniqId : %s)"),
                callbackId, uniqId);

        JoypleRewardedAd ad = GetInstance().mJoypleRewardedAds.get(uniqId);
        if (ad == null) {
            JoypleLogger.warn(TAG + "uniqId( " + String.valueOf(uniqId) + " ) is empty!!!!");
            UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, Integer.valueOf(0));
            builder.methodName("ShowRewardedAd(callbackID, uniqId)")
                    .errorCode(-5019)
                    .errorMessage("Ad object not found: It may have been deleted!!")
                    .build().SendUnityMessage();
            return;
        }

        ad.show(getActivity(), data, result -> showRewardedAdResult(callbackId, result));
    }

    /**
     * Builds the Init reply; on success result.data must be a list of AdNetworkAdapterStatus, and
     * each status's info JSON goes into one array.
     */
    private static void initResult(String callbackId, ApiResult result) {
        String apiName = "Init(callbackID)";
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, apiName, result);

        if (result.success) {

            JSONObject jsonResponseData = new JSONObject();

            @SuppressWarnings("unchecked")
            List<AdNetworkAdapterStatus> responseData = (List<AdNetworkAdapterStatus>)result.data;

            JSONArray jsonArray = new JSONArray();
            // An empty list yields an empty array, so the key is still present.
            for (AdNetworkAdapterStatus status : responseData) {
                jsonArray.put(status.getInfoJson());
            }

            try {
                // Any exception from putOpt is ignored; the reply is still sent with the object as
                // it stands.
                jsonResponseData.putOpt("ad_network_adapter_statuses", jsonArray);
            } catch (Exception ignore) {
            }

            builder.responseData(jsonResponseData);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * On success stores the ad under a new random UUID and sends Unity the ad's info JSON, then a
     * map holding that UUID as "uniq_id". On failure only the default reply built from the
     * ApiResult is sent.
     */
    private static void interstitialAdLoadedResult(final String callbackId, ApiResult response) {
        final String apiName = "LoadInterstitialAd(callbackID, unitId)";

        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, apiName, response);

        if (response.success) {
            JoypleInterstitialAd ad = (JoypleInterstitialAd)response.data;

            final String uniq = UUID.randomUUID().toString();
            final Map<String, JoypleInterstitialAd> ads = GetInstance().mJoypleInterstitialAds;
            ads.put(uniq, ad);

            builder.responseData(ad.getInfoJson());

            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("uniq_id", uniq);
            builder.responseData(responseData);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Mirrors interstitialAdLoadedResult, storing the ad in the rewarded map; the "uniq_id" sent
     * here is the key that ShowRewardedAd and RewardDone look up.
     */
    private static void loadRewardedAdResult(final String callbackId, ApiResult response) {
        final String apiName = "LoadRewardedAd(callbackID, unitId)";
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, apiName, response);

        if (response.success) {
            JoypleRewardedAd ad = (JoypleRewardedAd)response.data;

            final String uniq = UUID.randomUUID().toString();
            final Map<String, JoypleRewardedAd> ads = GetInstance().mJoypleRewardedAds;
            ads.put(uniq, ad);

            builder.responseData(ad.getInfoJson());

            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("uniq_id", uniq);
            builder.responseData(responseData);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * The Unit return type lets the method act as the body of the callback passed to show; it
     * always returns null.
     */
    private static Unit showInterstitialAdResult(final String callbackId, ApiResult response) {
        final String apiName = "ShowInterstitialAd(callbackID, uniqId)";
        ResponseHelper.sendResult(callbackId, apiName, response);
        return null;
    }

    /**
     * On success result.data must be a JoypleRewardItem, whose info JSON becomes the response; the
     * map entry is not touched here.
     */
    private static Unit showRewardedAdResult(final String callbackId, ApiResult response) {
        final String apiName = "ShowRewardedAd(callbackID, uniqId)";
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, apiName, response);
        if (response.success) {
            JoypleRewardItem reward = (JoypleRewardItem)response.data;
            builder.responseData(reward.getInfoJson());
        }
        builder.build().SendUnityMessage();
        return null;
    }

    /**
     * The instance is created when this holder class is first used, which is the first GetInstance
     * call; the JVM's class-initialization rules ensure that happens once.
     */
    public static final class JoypleIAAPluginHolder {
        public static final IAAPlugin instance = new IAAPlugin();

        private JoypleIAAPluginHolder() {
        }
    }
}
