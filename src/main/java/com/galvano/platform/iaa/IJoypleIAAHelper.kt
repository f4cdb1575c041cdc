/*
 * Contract for the app-facing ad entry point. It covers init, which reports each network adapter's
 * status; consent checks; loading ads by Joyple unit id; logging skips; and opening the debugger
 * or privacy screens. Init, loads and the privacy form deliver their results through callbacks.
 */
package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus

interface IJoypleIAAHelper {
    fun canRequestAds(): Boolean
    fun init(activity: Activity, callback: (result: JoypleResult<List<AdNetworkAdapterStatus>>) -> Unit)
    fun isPrivacyOptionsRequirement(): Boolean
    /**
     * Takes a unit id string, where the adapter's load takes JoypleIAAData.
     */
    fun loadInterstitialAd(activity: Activity, joypleUnitId: String, callback: (result: JoypleResult<JoypleInterstitialAd>) -> Unit)
    fun loadRewardedAd(activity: Activity, joypleUnitId: String, callback: (result: JoypleResult<JoypleRewardedAd>) -> Unit)
    fun logAdSkipEvent(adSkipType: AdSkipEventType, placement: String)
    fun showMediationDebugger(context: Context, adNetworkType: AdNetworkType)
    fun showPrivacyOptionsForm(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit)
}
