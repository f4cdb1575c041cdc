/*
 * Shows an interstitial ad by first running the consent form and only then loading and showing the
 * real interstitial. showImpl moves the work onto the BILLING thread type because GDPRManager.show
 * blocks. runShowImpl then marks the data as GDPR, loads a fresh ad for the same unit id and keeps
 * it in _gdprInterstitialAd, which release frees and clears.
 */
package com.galvano.platform.iaa.gdpr

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.iaa.JoypleIAAImpl
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleInterstitialCommonAd
import com.galvano.platform.iaa.model.JoypleIAAData

class GDPRMediationInterstitialAd(
    private val _joypleIAAData: JoypleIAAData
) : JoypleInterstitialCommonAd(_joypleIAAData) {

    private var _gdprInterstitialAd: JoypleInterstitialAd? = null

    override fun isGDPRDelay(): Boolean {
        return true
    }

    override fun release() {
        _gdprInterstitialAd?.release()
        _gdprInterstitialAd = null
    }

    override fun showImpl(
        activity: Activity,
        placement: String,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING) {
            runShowImpl(this, activity, callback, placement)
        }
    }

    companion object {
        @JvmStatic
        fun runShowImpl(ad: GDPRMediationInterstitialAd, activity: Activity, callback: (JoypleResult<Void>) -> Unit, placement: String) {
            ad.endFlagIAAShowAsync()
            // The consent result is ignored, so loading goes ahead whether or not the form
            // succeeded.
            GDPRManager.show(activity)
            ad._joypleIAAData.isGDPRData = true
            JoypleIAAImpl.instance.loadInterstitialAd(
                activity,
                ad._joypleIAAData.joypleAdUnitId
            ) { result ->
                if (!result.isSuccess) {
                    // A load failure is wrapped and reported, and nothing is stored, so release
                    // has no ad to free.
                    callback.invoke(JoypleResult.GetFailResult(result))
                    return@loadInterstitialAd
                }

                ad._gdprInterstitialAd = result.content
                ad._gdprInterstitialAd?.show(activity, placement, callback)
            }
        }
    }
}
