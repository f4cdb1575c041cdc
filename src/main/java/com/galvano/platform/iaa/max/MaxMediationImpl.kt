/*
 * Adapts AppLovin MAX to IJoypleIAAAdapter and supports rewarded ads only. Both init and loadMax
 * start the SDK if it is not initialized yet, and init refuses when GDPRManager disallows ad
 * requests. A rewarded load goes through loadMax. It rejects a joypleAdUnitId that MaxUtils
 * already records and returns an ad that is already ready at once. Otherwise it waits for the MAX
 * load listener or a 15-second timer, whichever fires first. On success loadRewardedAd records the
 * unit id, and MaxMediationRewardedAd.release clears it, so each id loads once until its ad is
 * released.
 */
package com.galvano.platform.iaa.max

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdNetworkType
import com.galvano.platform.iaa.IJoypleIAAAdapter
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.JoypleIAAUtils
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.gdpr.GDPRManager
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAAMediationData
import unnamed.ClassTagUtils
import java.util.Timer
import java.util.TimerTask

class MaxMediationImpl : IJoypleIAAAdapter {

    private var _loadingTimer: Timer? = null

    companion object {
        private val TAG: String = ClassTagUtils.getTag(MaxMediationImpl::class.java)

        /**
         * Load timeout in milliseconds (15 seconds), after which loadMax reports
         * FAIL_OVERTIME_LOAD_AD.
         */
        private const val VIDEO_TIME_OUT_VALUE = 15000L
    }

    /**
     * Any exception while touching the SDK is reported as NOT_FOUND_MAX. A GDPR refusal returns
     * code -5200 without initializing.
     */
    override fun init(activity: Activity): JoypleResult<Void> {
        JoypleLogger.info("${TAG}Init Version")

        try {
            if (JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.MAX)) {
                return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_MAX, "Not Found Max SDK")
            }

            AppLovinSdk.getInstance(activity).settings.isCreativeDebuggerEnabled = false
            if (GDPRManager.canRequestAds()) {
                if (AppLovinSdk.getInstance(activity).isInitialized.not()) {
                    AppLovinSdk.getInstance(activity).setMediationProvider("max")
                    AppLovinSdk.initializeSdk(activity)
                }
            } else {
                return JoypleResult.GetFailResult(-5200, "GDPR")
            }

            return JoypleResult.GetSuccessResult()
        } catch (e: Exception) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_MAX, "Not Found Max SDK")
        }
    }

    override fun loadInterstitialAd(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<JoypleInterstitialAd>) -> Unit
    ) {
        // Interstitials are not supported, so every call fails immediately with FAIL_LOAD_AD.
        callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_LOAD_AD, "Not Support Interstitial Ad"))
    }

    override fun loadRewardedAd(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<JoypleRewardedAd>) -> Unit
    ) {
        loadMax(activity, joypleIAAData) {
            if (it.isSuccess) {
                // Recording the id makes a second load with the same joypleAdUnitId fail with
                // ALREADY_LOAD_AD until release removes it.
                MaxUtils.addLoadJoypleUnitId(joypleIAAData.joypleAdUnitId)
            }
            callback(it)
        }
    }

    private fun loadMax(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<JoypleRewardedAd>) -> Unit
    ) {
        if (JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.MAX)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_MAX, "Not Found Max SDK"))
            return
        }

        if (MaxUtils.isSameJoypleUnitIdLoaded(joypleIAAData.joypleAdUnitId)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_LOAD_AD, "You have already loaded with the same JoypleUnitId."))
            return
        }

        if (AppLovinSdk.getInstance(activity).isInitialized.not()) {
            AppLovinSdk.getInstance(activity).setMediationProvider("max")
            AppLovinSdk.initializeSdk(activity)
        }

        // Mute when the IAA volume is 0, otherwise unmute
        var isMute = JoypleGameInfoManager.GetInstance().iaaVolume == 0.0f

        AppLovinSdk.getInstance(activity).settings.isMuted = isMute

        // Precondition: the data must be JoypleIAAMediationData. Any other subtype makes this cast
        // throw ClassCastException, which loadMax does not catch.
        val joypleIAAMediationData = joypleIAAData as JoypleIAAMediationData

        val maxRewardedAd =
            MaxRewardedAd.getInstance(joypleIAAMediationData.adNetworkAdUnitId, activity)
        JoypleLogger.debug("${TAG} isReady : ${maxRewardedAd.isReady}")
        // A ready ad is wrapped and returned without a listener or timer, so no timeout can fire
        // on this path.
        if (maxRewardedAd.isReady) {
            val maxRewardedAdImpl = MaxMediationRewardedAd(joypleIAAMediationData, maxRewardedAd)
            callback(JoypleResult.GetSuccessResult(maxRewardedAdImpl))
            return
        }

        val loadingTimer = Timer()

        // Only the load outcomes matter here. Display and reward events are handled by the
        // listener that MaxMediationRewardedAd sets before showing.
        maxRewardedAd.setListener(object : MaxRewardedAdListener {

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdHidden(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                JoypleLogger.debug("MaxError : ${error.message}")

                // Cancelling the timer keeps the timeout task from sending a second, failing
                // result to the same callback.
                loadingTimer.cancel()
                loadingTimer.purge()
                callback(JoypleResult.GetFailResult(error.code, error.message))
            }

            override fun onAdLoaded(ad: MaxAd) {
                loadingTimer.cancel()
                loadingTimer.purge()

                val maxRewardedAdImpl = MaxMediationRewardedAd(joypleIAAMediationData, maxRewardedAd)
                callback(JoypleResult.GetSuccessResult(maxRewardedAdImpl))
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            }
        })

        _loadingTimer = loadingTimer
        // On timeout the listener is detached so a late load result no longer reaches the
        // callback. This task runs on the Timer's own thread, not the caller's.
        loadingTimer.schedule(object : TimerTask() {
            override fun run() {
                loadingTimer.cancel()
                maxRewardedAd.setListener(null)
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_OVERTIME_LOAD_AD, "Max Loading TimeOut!!!"))
            }
        }, VIDEO_TIME_OUT_VALUE)

        // Loading starts only after the listener and timer are in place, so a fast load result is
        // not missed.
        maxRewardedAd.loadAd()
    }

    override fun showMediationDebugger(context: Context) {
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
