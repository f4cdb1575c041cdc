/*
 * Static entry points called from Unity for the consent flow, each answering with a result instead
 * of running a consent flow. Every method logs its call, then calls getActivity and
 * UmpManager.shared.getValue without using their return values. The callback methods build a
 * GameResponse, wrap it in an ApiResult, and pass it to a private notify helper. Each helper adds
 * a fixed method-name string and hands everything to ResponseHelper.handle. The two boolean
 * queries return constants.
 */
package com.galvano.platform.unity.plugin;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;

import unnamed.ApiResult;
import unnamed.GameResponse;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;
import unnamed.UmpManager;

/**
 * Bridge class to connect between Native Android and Unity(C#)
 */
@SuppressWarnings({"unused", "SameReturnValue"})
public class UmpPlugin extends UnityCommon {

    // Computed once when the class loads and put at the front of every log line from this class.
    private static final String TAG = LogTagFactory.create(UmpPlugin.class);

    //////////////////////////////////////////////////////////////
    //                      Public APIs                         //
    //////////////////////////////////////////////////////////////


    /**
     * Tries to load JoypleUmpImpl dynamically.
     */
    public static void Init(String callbackID) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "Init ( callbackId : %s )"), callbackID);

        getActivity();
        UmpManager.shared.getValue();
        try {
            // UMP 리플렉션 및 초기화
            Class<?> implClazz = Class.forName("com.galvano.platform.ump.JoypleUmpImpl");
            implClazz.getConstructor().newInstance();
            // The created instance is never usable here, so this always ends in the error result.
            throw new ClassCastException();
        } catch (Throwable e) {
            e.printStackTrace();
            JoypleLogger.a(UmpManager.logPrefix + "Not Found JoypleUmp.aar!!");
            GameResponse response = new GameResponse();
            response.status = 0;
            response.errorCode = -500;
            response.errorMessage = "Not Found JoypleUmp.aar!!";
            notifyInitResult(callbackID, new ApiResult(response));
        }

    }

    // Returns true on every call; nothing read from UmpManager changes the answer.
    public static boolean CanRequestAds()
    {
        LogHelper.log(new StringBuilder(), TAG, "CanRequestAds()");
        UmpManager.shared.getValue();
        return true;
    }


    // Returns false on every call, whatever UmpManager holds.
    public static boolean IsPrivacyOptionsRequirement() {
        LogHelper.log(new StringBuilder(), TAG, "IsPrivacyOptionsRequirement()");
        UmpManager.shared.getValue();
        return false;
    }

    // No form is shown here: the callback gets a status 1 result right away with no error fields
    // set.
    public static void ShowConsentFormIfRequired(String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowConsentFormIfRequired ( callbackId : %s )"), callbackId);

        getActivity();
        UmpManager.shared.getValue();
        GameResponse response = new GameResponse();
        response.status = 1;
        notifyConsentFormResult(callbackId, new ApiResult(response));
    }

    // Like ShowConsentFormIfRequired, this replies at once with status 1 and shows nothing.
    public static void ShowPrivacyOptionsForm(String callbackID) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPrivacyOptionsForm ( callbackId : %s )"), callbackID);
        getActivity();
        UmpManager.shared.getValue();
        GameResponse response = new GameResponse();
        response.status = 1;
        notifyPrivacyOptionsResult(callbackID, new ApiResult(response));
    }

    //////////////////////////////////////////////////////////////
    //              Private method (decoration)                 //
    //////////////////////////////////////////////////////////////


    private static void notifyInitResult(String callbackID, ApiResult result) {
        // The string is passed with the callback id so the reply names the call it answers; each
        // notify helper differs only in this label.
        String kMethodName = "Init(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }

    private static void notifyConsentFormResult(String callbackID, ApiResult result) {
        String kMethodName = "ShowConsentFormIfRequired(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }

    private static void notifyPrivacyOptionsResult(String callbackID, ApiResult result) {
        String kMethodName = "ShowPrivacyOptionsForm(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }
}
