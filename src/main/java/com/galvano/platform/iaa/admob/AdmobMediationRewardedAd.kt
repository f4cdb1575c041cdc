/*
 * Wraps an AdMob rewarded ad behind the common rewarded-ad base class and runs both showing and
 * releasing on the main thread through one Handler. showImpl checks that the ad is still held,
 * then posts runShowImpl. runShowImpl shows the ad and attaches the full-screen callbacks and the
 * paid-event listener. _rewardFinish is the shared state: the earned-reward listener sets it, and
 * dismissal reads it to report either the configured reward item or FAIL_REWARD. release posts
 * runRelease, which detaches the listeners and drops the ad, so any later show fails with
 * ALREADY_SHOW_AD.
 */
package com.galvano.platform.iaa.admob

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.ad.JoypleRewardedCommonAd
import com.galvano.platform.iaa.model.JoypleIAAMediationData
import com.galvano.platform.iaa.model.JoypleRewardItem
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ClassTagUtils

class AdmobMediationRewardedAd constructor(
    private val _joypleIAAMediationData: JoypleIAAMediationData,
    private var _admobRewardedAd: RewardedAd?,
) : JoypleRewardedCommonAd(_joypleIAAMediationData) {

    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Stays false until handleUserEarnedReward sets it, so a dismissal without an earned reward is
     * reported as a failure.
     */
    private val _rewardFinish: AtomicBoolean = AtomicBoolean()

    override fun release() {
        JoypleLogger.verbose(TAG + " release")
        // The instance itself is the message token, which lets runRelease drop other queued
        // releases with removeCallbacksAndMessages(ref). Using the current uptime queues the
        // release behind work already posted to the main looper.
        _uiThreadHandler.postAtTime({ runRelease(this) }, this, SystemClock.uptimeMillis())
    }

    override fun showImpl(activity: Activity, placement: String, callback: Function1<JoypleResult<JoypleRewardItem>, Unit>) {
        // The ad is cleared once it has been released
        if (_admobRewardedAd == null) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
            return
        }

        // The null check is repeated inside runShowImpl because a release queued before this post
        // may run first and clear the ad.
        _uiThreadHandler.post { runShowImpl(this, activity, callback) }
    }

    companion object {
        private val TAG: String = ClassTagUtils.tagOf(AdmobMediationRewardedAd::class.java)

        private fun runShowImpl(ad: AdmobMediationRewardedAd, activity: Activity, onComplete: Function1<JoypleResult<JoypleRewardItem>, Unit>) {
            if (ad._admobRewardedAd == null) {
                onComplete(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
                return
            }
            // The reward listener only logs and sets the flag. The result goes to the caller
            // later, from onAdDismissedFullScreenContent.
            ad._admobRewardedAd?.show(activity) { item -> handleUserEarnedReward(ad, item) }

            ad._admobRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    JoypleLogger.verbose(TAG + " Clicked")
                    JoypleIAAServerApi.logEvent(ad._joypleIAAMediationData, AdEventType.CLICKED)
                }

                override fun onAdShowedFullScreenContent() {
                    JoypleLogger.verbose(TAG + " Opened")
                    JoypleIAAServerApi.logEvent(ad._joypleIAAMediationData, AdEventType.SHOWED)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    val code = adError.code
                    val message = adError.message

                    // Passes AdMob's own error code and message to the caller without mapping them
                    // to JoypleIAAErrorCode values.
                    onComplete(JoypleResult.GetFailResult(code, message))
                }

                override fun onAdDismissedFullScreenContent() {
                    JoypleLogger.verbose(TAG + " Closed")
                    // If the user closes the ad before the earned-reward listener fires, the flag
                    // is still false and the caller gets FAIL_REWARD. If it fired, the caller gets
                    // the reward item from the mediation data, not AdMob's RewardItem.
                    if (ad._rewardFinish.get()) {
                        val rewardItem = ad._joypleIAAMediationData.rewardItem
                        onComplete(JoypleResult.GetSuccessResult(rewardItem))
                    } else {
                        onComplete(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_REWARD, "Reward Fail"))
                    }
                }
            }

            ad._admobRewardedAd?.onPaidEventListener = OnPaidEventListener { value -> handlePaidEvent(activity, ad, value) }
        }

        private fun handlePaidEvent(activity: Activity, ad: AdmobMediationRewardedAd, value: AdValue) {
            // The Firebase paid_ad_impression event is sent only on the live server. The server
            // log below is sent in every case.
            if (JoypleGameInfoManager.GetInstance().isLiveServer) {
                val bundle = Bundle()
                bundle.putString("currency", value.currencyCode)
                bundle.putInt("precision", value.precisionType)
                bundle.putString("adunitid", ad._joypleIAAMediationData.adNetworkAdUnitId)
                bundle.putString("network", ad._admobRewardedAd?.responseInfo?.mediationAdapterClassName)
                // Converts micros to whole currency units, so 2500 micros becomes 0.0025.
                bundle.putDouble("value", value.valueMicros / 1000000.0)
                AdmobUtils.sendFirebaseAnalytics(activity, bundle)
            }
            // For the server event, the raw micros stay a Long and the precision type is stored as
            // a string.
            val extraInfo = Bundle()
                .apply {
                    putString("mediation", ad._admobRewardedAd?.responseInfo?.mediationAdapterClassName)
                    putString("currency_code", value.currencyCode)
                    putString("precision", value.precisionType.toString())
                    putLong("value_micros", value.valueMicros)
                }
            JoypleLogger.debug ("$TAG" + "AdValue" + "\n PrecisionType : ${value.precisionType}, CurrencyCode : ${value.currencyCode}, Value : ${value.valueMicros}")
            JoypleIAAServerApi.logEvent(ad._joypleIAAMediationData, AdEventType.AD_VALUE_RECEIVED, extraInfo)
        }

        /**
         * Detaches both listeners before dropping the ad reference. The ad token then clears
         * pending releases on this handler; a show queued after this release answers -5005.
         */
        private fun runRelease(ref: AdmobMediationRewardedAd) {
            ref._admobRewardedAd?.fullScreenContentCallback = null
            ref._admobRewardedAd?.onPaidEventListener = null
            ref._admobRewardedAd = null
            ref._uiThreadHandler.removeCallbacksAndMessages(ref)
        }

        private fun handleUserEarnedReward(ad: AdmobMediationRewardedAd, item: RewardItem) {
            JoypleLogger.verbose(TAG + " onUserEarnedReward")
            JoypleIAAServerApi.logEvent(ad._joypleIAAMediationData, AdEventType.MEDIATION_REWARD)
            ad._rewardFinish.set(true)
        }
    }

    /**
     * Logs EARNED_REWARD, a separate event from the MEDIATION_REWARD logged when AdMob reports the
     * reward.
     */
    override fun rewardDone() {
        JoypleIAAServerApi.logEvent(_joypleIAAMediationData, AdEventType.EARNED_REWARD)
    }

    /**
     * Always false, so this ad type never asks for a GDPR delay.
     */
    override fun isGDPRDelay(): Boolean = false
}
