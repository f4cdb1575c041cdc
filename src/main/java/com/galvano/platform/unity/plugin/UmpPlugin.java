/*
 * Static entry points called from Unity for the consent flow. Every method logs its call and
 * hands it to JoypleUmpService; the callback methods pass the service's result to a private
 * notify helper, which adds a fixed method-name string and hands everything to
 * ResponseHelper.handle.
 */
package com.galvano.platform.unity.plugin;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.ump.JoypleUmpService;
import com.galvano.platform.unity.UnityCommon;

import kotlin.Unit;

import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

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

        JoypleUmpService.getInstance().init(getActivity(), result -> {
            notifyInitResult(callbackID, result);
            return Unit.INSTANCE;
        });
    }

    public static boolean CanRequestAds()
    {
        LogHelper.log(new StringBuilder(), TAG, "CanRequestAds()");
        return JoypleUmpService.getInstance().canRequestAds();
    }


    public static boolean IsPrivacyOptionsRequirement() {
        LogHelper.log(new StringBuilder(), TAG, "IsPrivacyOptionsRequirement()");
        return JoypleUmpService.getInstance().isPrivacyOptionsRequirement();
    }

    public static void ShowConsentFormIfRequired(String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowConsentFormIfRequired ( callbackId : %s )"), callbackId);

        JoypleUmpService.getInstance().showConsentFormIfRequired(getActivity(), result -> {
            notifyConsentFormResult(callbackId, result);
            return Unit.INSTANCE;
        });
    }

    public static void ShowPrivacyOptionsForm(String callbackID) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPrivacyOptionsForm ( callbackId : %s )"), callbackID);
        JoypleUmpService.getInstance().showPrivacyOptionsForm(getActivity(), result -> {
            notifyPrivacyOptionsResult(callbackID, result);
            return Unit.INSTANCE;
        });
    }

    //////////////////////////////////////////////////////////////
    //              Private method (decoration)                 //
    //////////////////////////////////////////////////////////////


    private static void notifyInitResult(String callbackID, JoypleResult<?> result) {
        // The string is passed with the callback id so the reply names the call it answers; each
        // notify helper differs only in this label.
        String kMethodName = "Init(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }

    private static void notifyConsentFormResult(String callbackID, JoypleResult<?> result) {
        String kMethodName = "ShowConsentFormIfRequired(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }

    private static void notifyPrivacyOptionsResult(String callbackID, JoypleResult<?> result) {
        String kMethodName = "ShowPrivacyOptionsForm(callbackID)";
        ResponseHelper.handle(callbackID, kMethodName, result);
    }
}
