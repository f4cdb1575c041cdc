package com.galvano.platform.iaa.max

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdNetworkType
import com.galvano.platform.iaa.IJoypleIAAAdapter
import com.galvano.platform.iaa.JoypleIAAUtils
import com.galvano.platform.iaa.gdpr.GDPRManager
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAAMediationData
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.ClassTagUtils
import unnamed.ResultDispatcher
import unnamed.ServerConfig
import java.util.Timer
import java.util.TimerTask

class MaxMediationImpl : IJoypleIAAAdapter {

    private var _loadingTimer: Timer? = null

    companion object {
        private val TAG: String = ClassTagUtils.getTag(MaxMediationImpl::class.java)

        /**
         * Load timeout in milliseconds: 15000 ms = 15 s before -5011 is reported.
         */
        private const val VIDEO_TIME_OUT_VALUE = 15000L
    }

    override fun init(activity: Activity): AdResultWrapper {
        JoypleLogger.info("${TAG}Init Version")

        try {
            // The test-fail switch returns the same -5016 result as a missing SDK, so both paths
            // look identical to callers.
            if (JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.MAX)) {
                val result = AdResultData()
                result.status = 0
                result.code = -5016
                result.message = "Not Found Max SDK"
                return AdResultWrapper(result)
            }

            AppLovinSdk.getInstance(activity).settings.isCreativeDebuggerEnabled = false
            // The SDK is initialized only when GDPRManager allows ad requests. Otherwise -5200 is
            // returned and initialization is left untouched.
            if (GDPRManager.canRequestAds()) {
                if (AppLovinSdk.getInstance(activity).isInitialized.not()) {
                    AppLovinSdk.getInstance(activity).setMediationProvider("max")
                    AppLovinSdk.initializeSdk(activity)
                }
            } else {
                val result = AdResultData()
                result.status = 0
                result.code = -5200
                result.message = "GDPR"
                return AdResultWrapper(result)
            }

            val result = AdResultData()
            result.status = 1
            return AdResultWrapper(result)
        } catch (e: Exception) {
            val result = AdResultData()
            result.status = 0
            result.code = -5016
            result.message = "Not Found Max SDK"
            return AdResultWrapper(result)
        }
    }

    /**
     * Interstitials always fail with -5004 through the dispatcher.
     */
    override fun loadInterstitialAd(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (AdResultWrapper) -> Unit
    ) {
        val result = AdResultData()
        result.status = 0
        result.code = -5004
        result.message = "Not Support Interstitial Ad"
        ResultDispatcher.dispatch(result, callback)
    }

    override fun loadRewardedAd(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (AdResultWrapper) -> Unit
    ) {
        // The unit id is recorded only after a successful load, so a failed load can be retried.
        // MaxMediationRewardedAd.release removes it again.
        loadMax(activity, joypleIAAData) {
            if (it.success) {
                MaxUtils.addLoadJoypleUnitId(joypleIAAData.joypleAdUnitId)
            }
            callback(it)
        }
    }

    private fun loadMax(
        activity: Activity, joypleIAAData: JoypleIAAData, callback: (AdResultWrapper) -> Unit
    ) {
        if (JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.MAX)) {
            val result = ResultDispatcher.createResult(callback)
            result.status = 0
            result.code = -5016
            result.message = "Not Found Max SDK"
            ResultDispatcher.dispatch(result, callback)
            return
        }

        // A second load for a Joyple unit id that is still recorded is rejected with -5018 until
        // release clears it.
        if (MaxUtils.isSameJoypleUnitIdLoaded(joypleIAAData.joypleAdUnitId)) {
            val result = ResultDispatcher.createResult(callback)
            result.status = 0
            result.code = -5018
            result.message = "You have already loaded with the same JoypleUnitId."
            ResultDispatcher.dispatch(result, callback)
            return
        }

        // This also initializes the SDK here, with the same provider as init, in case init did not
        // initialize it.
        if (AppLovinSdk.getInstance(activity).isInitialized.not()) {
            AppLovinSdk.getInstance(activity).setMediationProvider("max")
            AppLovinSdk.initializeSdk(activity)
        }

        // Mute when ServerConfig.zoomlevel is 0, otherwise unmute
        var isMute = ServerConfig.zoomlevel == 0.0f

        AppLovinSdk.getInstance(activity).settings.isMuted = isMute

        // The cast throws ClassCastException for any other data type, and nothing here catches it.
        val joypleIAAMediationData = joypleIAAData as JoypleIAAMediationData

        val maxRewardedAd =
            MaxRewardedAd.getInstance(joypleIAAMediationData.adNetworkAdUnitId, activity)
        JoypleLogger.debug("${TAG} isReady : ${maxRewardedAd.isReady}")
        // An ad that is already ready is returned at once, with no listener and no timeout timer.
        if (maxRewardedAd.isReady) {
            val maxRewardedAdImpl = MaxMediationRewardedAd(joypleIAAMediationData, maxRewardedAd)
            val result = AdResultData()
            result.status = 1
            result.data = maxRewardedAdImpl
            ResultDispatcher.dispatch(result, callback)
            return
        }

        // This listener uses only the load callbacks. showImpl in MaxMediationRewardedAd replaces
        // it with its own listener.
        maxRewardedAd.setListener(object : MaxRewardedAdListener {

            override fun onAdClicked(p0: MaxAd) {
            }

            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
            }

            override fun onAdDisplayed(p0: MaxAd) {
            }

            override fun onAdHidden(p0: MaxAd) {
            }

            override fun onAdLoadFailed(p0: String, error: MaxError) {
                JoypleLogger.debug("MaxError : ${error.message}")

                // Cancelling the timer first keeps the timeout from also reporting for this load.
                _loadingTimer?.cancel()
                _loadingTimer?.purge()
                val result = AdResultData()
                result.status = 0
                result.code = error.code
                result.message = error.message
                ResultDispatcher.dispatch(result, callback)
            }

            override fun onAdLoaded(p0: MaxAd) {
                _loadingTimer?.cancel()
                _loadingTimer?.purge()

                val maxRewardedAdImpl = MaxMediationRewardedAd(joypleIAAMediationData, maxRewardedAd)
                val result = ResultDispatcher.createResult(callback)
                result.status = 1
                result.data = maxRewardedAdImpl

                ResultDispatcher.dispatch(result, callback)
            }

            override fun onUserRewarded(p0: MaxAd, p1: MaxReward) {
            }
        })

        _loadingTimer = Timer()
        _loadingTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Detaching the listener stops a load result that arrives after the timeout from
                // being reported.
                maxRewardedAd.setListener(null)
                val result = ResultDispatcher.createResult(callback)
                result.status = 0
                result.code = -5011
                result.message = "Max Loading TimeOut!!!"
                ResultDispatcher.dispatch(result, callback)
            }
        }, VIDEO_TIME_OUT_VALUE)

        // The load starts only after the listener and timer are in place, so no early result is
        // missed.
        maxRewardedAd.loadAd()
    }

    override fun showMediationDebugger(context: Context) {
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
