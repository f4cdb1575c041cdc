package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context

import unnamed.AdResultWrapper

interface IJoypleIAAHelper {
    fun canRequestAds(): Boolean
    fun init(activity: Activity, callback: (result: AdResultWrapper) -> Unit)
    fun isPrivacyOptionsRequirement(): Boolean
    /**
     * Helper loads take a plain unit id string, while adapter loads take a JoypleIAAData.
     */
    fun loadInterstitialAd(activity: Activity, joypleUnitId: String, callback: (result: AdResultWrapper) -> Unit)
    fun loadRewardedAd(activity: Activity, joypleUnitId: String, callback: (result: AdResultWrapper) -> Unit)
    fun logAdSkipEvent(adSkipType: AdSkipEventType, placement: String)
    /**
     * The helper chooses the debugger by network type, but the adapter call takes only a context.
     */
    fun showMediationDebugger(context: Context, adNetworkType: AdNetworkType)
    fun showPrivacyOptionsForm(activity: Activity, callback: (result: AdResultWrapper) -> Unit)
}
