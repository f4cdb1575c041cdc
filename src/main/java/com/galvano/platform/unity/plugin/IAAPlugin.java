package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.iaa.AdNetworkType;
import com.galvano.platform.iaa.AdSkipEventType;
import com.galvano.platform.iaa.JoypleIAAService;
import com.galvano.platform.iaa.ad.JoypleInterstitialAd;
import com.galvano.platform.iaa.ad.JoypleRewardedAd;
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus;
import com.galvano.platform.iaa.model.JoypleRewardItem;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ClassTagUtils;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.ResponseHelper;

/**
 * Keeps loaded ads keyed by a random UUID that Unity receives as "uniq_id". Later calls to show,
 * reward or remove refer to an ad only by that id.
 */
public class IAAPlugin extends UnityCommon {
    private static final String TAG = ClassTagUtils.getTag(IAAPlugin.class);

    /**
     * Concurrent maps let load callbacks insert entries while Unity calls read, remove or clear
     * them, with no external locking.
     */
    private final Map<String, JoypleRewardedAd> mJoypleRewardedAds = new ConcurrentHashMap<>();
    private final Map<String, JoypleInterstitialAd> mJoypleInterstitialAds = new ConcurrentHashMap<>();


    /*========================================================================
    * getInstance
    *========================================================================*/
    public static IAAPlugin GetInstance() {
        return JoypleIAAPluginHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first GetInstance call, and class
     * initialization guarantees it is created once.
     */
    public static final class JoypleIAAPluginHolder {
        public static final IAAPlugin instance = new IAAPlugin();

        private JoypleIAAPluginHolder() {
        }
    }

    /*========================================================================
    * static method
    *========================================================================*/
    public static void Init(String callbackId) {
        JoypleLogger.i(TAG + "Init Version");
        JoypleLogger.dFormat(TAG + "Init ( callbackId : %s )", callbackId);
        final Activity activity = getActivity();
        JoypleIAAService.getInstance().init(activity, result -> {
            onInitResult(callbackId, result);
            return Unit.INSTANCE;
        });
    }

    public static void SetUserInfo(String userKey, String characterID) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "SetUserInfo ( userKey : %s, characterID : %s )", new StringBuilder()),
                userKey, characterID);

        JoypleIAAService.getInstance().setUserInfo(userKey, characterID);
    }

    public static void SetVolume(float volume) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "SetVolume ( muted : %f )", new StringBuilder()), volume);

        JoypleIAAService.getInstance().setVolume(volume);
    }

    public static void LoadRewardedAd(String callbackId, String unitId) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "LoadRewardedAd ( callbackId : %s, unitId : %s)", new StringBuilder()),
                callbackId, unitId);

        final Activity activity = getActivity();
        JoypleIAAService.getInstance().loadRewardedAd(activity, unitId, result -> {
            onLoadRewardedAdResult(callbackId, result);
            return Unit.INSTANCE;
        });
    }

    public static void LoadInterstitialAd(String callbackId, String unitId) {
        JoypleLogger.dFormat(
                LogFormatter.join(TAG, "LoadInterstitialAd ( callbackId : %s, unitId : %s)", new StringBuilder()),
                callbackId, unitId);

        final Activity activity = getActivity();
        JoypleIAAService.getInstance().loadInterstitialAd(activity, unitId, result -> {
            onLoadInterstitialAdResult(callbackId, result);
            return Unit.INSTANCE;
        });
    }

    public static void ShowRewardedAd(String callbackId, String uniqId, String placement) {
        final String methodName = "ShowRewardedAd(callbackID, uniqId)";
        JoypleLogger.dFormat(LogFormatter.join(TAG, "ShowRewardedAd ( callbackId : %s, uniqId : %s)", new StringBuilder()),
                callbackId, uniqId);

        // Showing does not remove the entry. In this class, rewarded ads are removed by RewardDone
        // or RemoveAllAds, and interstitials only by RemoveAllAds.
        JoypleRewardedAd rewardedAd = GetInstance().mJoypleRewardedAds.get(uniqId);
        if (rewardedAd != null) {
            rewardedAd.show(getActivity(), placement, result -> onShowRewardedAdResult(callbackId, result));
        } else {
            // An unknown or already removed id is answered with error -5019 instead of throwing,
            // so the Unity callback still completes.
            JoypleLogger.e(TAG + "uniqId( " + uniqId + " ) is empty!!!!");
            new UnitySendObject.Builder(callbackId, 0)
                    .methodName(methodName)
                    .errorCode(-5019)
                    .errorMessage("Ad object not found: It may have been deleted!!")
                    .build()
                    .SendUnityMessage();
        }
    }

    public static void ShowInterstitialAd(String callbackId, String uniqId, String placement) {
        final String methodName = "ShowInterstitialAd(callbackID, uniqId)";
        JoypleLogger.dFormat(
                LogFormatter.join(TAG, "ShowInterstitialAd ( callbackId : %s, uniqId : %s)", new StringBuilder()),
                callbackId, uniqId);

        JoypleInterstitialAd interstitialAd = GetInstance().mJoypleInterstitialAds.get(uniqId);
        if (interstitialAd != null) {
            interstitialAd.show(getActivity(), placement, result -> onShowInterstitialAdResult(callbackId, result));
        } else {
            JoypleLogger.e(TAG + "uniqId( " + uniqId + " ) is empty!!!!");
            new UnitySendObject.Builder(callbackId, 0)
                    .methodName(methodName)
                    .errorCode(-5019)
                    .errorMessage("Ad object not found: It may have been deleted!!")
                    .build()
                    .SendUnityMessage();
        }
    }

    public static boolean CanRequestAds() {
        // The logged value and the returned value come from two separate calls.
        JoypleLogger.dFormat(LogFormatter.join(TAG, "CanRequestAds ( %s )", new StringBuilder()),
                JoypleIAAService.getInstance().canRequestAds());
        return JoypleIAAService.getInstance().canRequestAds();
    }


    public static void ShowMediationDebugger(int networkType) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "ShowMediationDebugger ( adNetworkType : %d )", new StringBuilder()),
                networkType);
        final AdNetworkType adNetworkType = AdNetworkType.fromInt(networkType);

        final Activity activity = getActivity();
        JoypleIAAService.getInstance().showMediationDebugger(activity, adNetworkType);
    }

    public static void ShowPrivacyOptionsForm(String callbackId) {
        final String methodName = "ShowPrivacyOptionsForm(callbackID)";

        JoypleLogger.dFormat(LogFormatter.join(TAG, "ShowPrivacyOptionsForm ( callbackId : %s )", new StringBuilder()),
                callbackId);

        final Activity activity = getActivity();
        JoypleIAAService.getInstance().showPrivacyOptionsForm(activity, joypleResult -> {
            ResponseHelper.sendResult(callbackId, methodName, joypleResult);
            return Unit.INSTANCE;
        });
    }

    public static boolean IsPrivacyOptionsRequirement() {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "IsPrivacyOptionsRequirement ( %s )", new StringBuilder()),
                JoypleIAAService.getInstance().isPrivacyOptionsRequirement());
        return JoypleIAAService.getInstance().isPrivacyOptionsRequirement();
    }

    /**
     * Each ad is released before the maps are cleared. After this, every uniq_id Unity still holds
     * gets -5019 on show.
     */
    public static void RemoveAllAds() {
        JoypleLogger.d(TAG + "RemoveAllAds");

        for (JoypleRewardedAd joypleRewardedAd : GetInstance().mJoypleRewardedAds.values()) {
            joypleRewardedAd.release();
        }
        GetInstance().mJoypleRewardedAds.clear();

        for (JoypleInterstitialAd joypleInterstitialAd : GetInstance().mJoypleInterstitialAds.values()) {
            joypleInterstitialAd.release();
        }
        GetInstance().mJoypleInterstitialAds.clear();

    }

    public static void LogAdSkipEvent(int AdSkipType, String placement) {
        JoypleLogger.dFormat(
                LogFormatter.join(TAG, "LogAdSkipEvent ( AdSkipType : %d, placement : %s )", new StringBuilder()),
                AdSkipType, placement);

        final AdSkipEventType adSkipEventType = AdSkipEventType.fromInt(AdSkipType);
        JoypleIAAService.getInstance().logAdSkipEvent(adSkipEventType, placement);
    }

    /**
     * Reports the reward and then drops the entry, so a second call with the same id only logs an
     * error.
     */
    public static void RewardDone(String uniqId) { // 사용자 리워드
        JoypleLogger.dFormat(LogFormatter.join(TAG, "Show ( uniqId : %s )", new StringBuilder()), uniqId);

        JoypleRewardedAd rewardedAd = GetInstance().mJoypleRewardedAds.get(uniqId);
        if (rewardedAd != null) {
            rewardedAd.rewardDone();

            GetInstance().mJoypleRewardedAds.remove(uniqId);
        } else {
            JoypleLogger.e(TAG + "uniqId( " + uniqId + " ) is empty!!!!");
        }
    }

    /**
     * Despite its name, the argument is a JSON string with currency, precision, adunitid and
     * value. Any parse or reflection failure is logged and the event is dropped.
     */
    public static void SendFirebaseAnalytics(String placement) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "SendFirebaseAnalytics ( placement : %s )", new StringBuilder()),
                placement);
        try {
            JSONObject jsonObject = new JSONObject(placement);

            String eventName = "paid_ad_impression";

            Bundle params = new Bundle();
            params.putString("currency", jsonObject.optString("currency"));
            // optString returns "" for a missing key, so a missing precision throws
            // NumberFormatException and nothing is sent.
            params.putInt("precision", Integer.parseInt(jsonObject.optString("precision")));
            params.putString("adunitid", jsonObject.optString("adunitid"));
            // value arrives in micros: "1500000" is logged as 1.5.
            params.putDouble("value", Double.parseDouble(jsonObject.optString("value")) / 1e6);


            Class[] getInstanceArguments = new Class[]{Context.class};
            // FirebaseAnalytics is reached through reflection. A missing method surfaces as an
            // exception caught below rather than as a crash.
            Method getInstanceMethod = FirebaseAnalytics.class.getDeclaredMethod("getInstance", getInstanceArguments);
            Object analytics = getInstanceMethod.invoke(null, getActivity());

            Class[] logEventArguments = new Class[]{String.class, Bundle.class};
            Method logEventMethod = FirebaseAnalytics.class.getDeclaredMethod("logEvent", logEventArguments);
            logEventMethod.invoke(analytics, eventName, params);
        } catch (Exception e) {
            JoypleLogger.e("SendFirebaseAnalytics [" + e.getMessage() + "]");
        }

    }

    public static String GetDeviceInfo() {
        LogHelper.log(TAG, "GetDeviceInfo ()", new StringBuilder());
        return DeviceUtilsManager.GetInstance().getEntireDeviceInfo();
    }

    /*========================================================================
    * result entry points used by the ad callbacks
    *========================================================================*/
    public static Unit onShowInterstitialAdResult(String callbackId, JoypleResult<Void> joypleResult) {
        return handleShowInterstitialAdResult(callbackId, joypleResult);
    }

    public static void onInitResult(String callbackId, JoypleResult<List<AdNetworkAdapterStatus>> joypleResult) {
        handleInitResult(callbackId, joypleResult);
    }

    public static void onLoadInterstitialAdResult(String callbackId, JoypleResult<JoypleInterstitialAd> joypleResult) {
        handleLoadInterstitialAdResult(callbackId, joypleResult);
    }

    public static Unit onShowRewardedAdResult(String callbackId, JoypleResult<JoypleRewardItem> joypleResult) {
        return handleShowRewardedAdResult(callbackId, joypleResult);
    }

    public static void onLoadRewardedAdResult(String callbackId, JoypleResult<JoypleRewardedAd> joypleResult) {
        handleLoadRewardedAdResult(callbackId, joypleResult);
    }


    /*========================================================================
    * result method
    *========================================================================*/
    private static void handleInitResult(String callbackId, JoypleResult<List<AdNetworkAdapterStatus>> joypleResult) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "Init(callbackID)", joypleResult);

        if (joypleResult.isSuccess()) {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // On success, content is expected to be a list of AdNetworkAdapterStatus, reported
            // under "ad_network_adapter_statuses".
            for (AdNetworkAdapterStatus adNetworkAdapterStatus : joypleResult.getContent()) {
                jsonArray.put(adNetworkAdapterStatus.getInfoJson());
            }

            try {
                jsonObject.putOpt("ad_network_adapter_statuses", jsonArray);
            } catch (Exception e) {
            }
            builder.responseData(jsonObject);
        }

        builder.build().SendUnityMessage();
    }

    private static void handleLoadRewardedAdResult(String callbackId, JoypleResult<JoypleRewardedAd> result) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "LoadRewardedAd(callbackID, unitId)", result);

        if (result.isSuccess()) {
            JoypleRewardedAd joypleRewardedAd = result.getContent();
            // A fresh UUID per load means loading the same unitId twice creates two independent
            // entries, each needing its own release.
            String uniqId = UUID.randomUUID().toString();
            GetInstance().mJoypleRewardedAds.put(uniqId, joypleRewardedAd);

            // The builder receives both the ad info and the uniq_id.
            builder.responseData(joypleRewardedAd.getInfoJson());
            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("uniq_id", uniqId);
            builder.responseData(responseData);
        }

        builder.build().SendUnityMessage();
    }

    private static void handleLoadInterstitialAdResult(String callbackId, JoypleResult<JoypleInterstitialAd> result) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "LoadInterstitialAd(callbackID, unitId)", result);

        if (result.isSuccess()) {
            JoypleInterstitialAd joypleInterstitialAd = result.getContent();
            String uniqId = UUID.randomUUID().toString();
            GetInstance().mJoypleInterstitialAds.put(uniqId, joypleInterstitialAd);

            builder.responseData(joypleInterstitialAd.getInfoJson());
            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("uniq_id", uniqId);
            builder.responseData(responseData);
        }

        builder.build().SendUnityMessage();
    }

    private static Unit handleShowInterstitialAdResult(String callbackId, JoypleResult<Void> joypleResult) {
        final String methodName = "ShowInterstitialAd(callbackID, uniqId)";

        ResponseHelper.sendResult(callbackId, methodName, joypleResult);

        return null;
    }

    private static Unit handleShowRewardedAdResult(String callbackId, JoypleResult<JoypleRewardItem> joypleResult) {
        UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ShowRewardedAd(callbackID, uniqId)", joypleResult);

        if (joypleResult.isSuccess()) {
            // The reward item info is attached only on success. Failures carry just the default
            // fields.
            builder.responseData(joypleResult.getContent().getInfoJson());
        }

        builder.build().SendUnityMessage();

        return null;
    }
}
