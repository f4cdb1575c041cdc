/*
 * Contract for one ad network's backend: it is initialized with an Activity, then loads
 * interstitial or rewarded ads from JoypleIAAData. Load results come back through callbacks, not
 * return values.
 */
package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.model.JoypleIAAData

interface IJoypleIAAAdapter {
    /**
     * Init returns its result directly, unlike the load calls.
     */
    fun init(activity: Activity): JoypleResult<Void>
    fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (result: JoypleResult<JoypleInterstitialAd>)-> Unit)
    fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (result: JoypleResult<JoypleRewardedAd>)-> Unit)
    fun showMediationDebugger(context: Context)
}
