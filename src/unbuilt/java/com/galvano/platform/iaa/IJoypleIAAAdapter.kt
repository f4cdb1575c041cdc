package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context

import com.galvano.platform.iaa.model.JoypleIAAData

import unnamed.AdResultWrapper

interface IJoypleIAAAdapter {
    /**
     * Unlike the load calls, init returns its result directly rather than through a callback.
     */
    fun init(activity: Activity): AdResultWrapper
    fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (result: AdResultWrapper)-> Unit)
    fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (result: AdResultWrapper)-> Unit)
    fun showMediationDebugger(context: Context)
}
