package com.galvano.platform.iaa.admob

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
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

/**
 * AdMob adapter. Each entry point answers through an AdResultWrapper: status 1 means success, and
 * status 0 carries a negative code and a message.
 */
class AdmobMediationImpl : IJoypleIAAAdapter {
    companion object {
        private val TAG = ClassTagUtils.tagOf(AdmobMediationImpl::class.java)
    }

    /**
     * Set only after MobileAds.initialize returns without throwing, either in init or on demand by
     * the two load methods.
     */
    private var _isInit: Boolean = false

    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    override fun init(activity: Activity): AdResultWrapper {
        JoypleLogger.info(TAG+"Init Version")

        // The test-failure switch is checked before anything else, so it reports -5010 even when
        // the SDK is already initialized.
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            val resultData = AdResultData()
            resultData.status = 0
            resultData.code = -5010
            resultData.message = "Not Found Admob SDK"
            return AdResultWrapper(resultData)
        }

        // Consent is checked before the already-initialized shortcut. Once ads may no longer be
        // requested, later calls return -5200 even after a successful init.
        if (!GDPRManager.canRequestAds()) {
            val resultData = AdResultData()
            resultData.status = 0
            resultData.code = -5200
            resultData.message = "GDPR"
            return AdResultWrapper(resultData)
        }

        // Repeat calls report success without initializing again.
        if (_isInit) {
            val resultData = AdResultData()
            resultData.status = 1
            return AdResultWrapper(resultData)
        }

        // A remote config failure never blocks ad init. NoClassDefFoundError is an Error, not an
        // Exception, so it needs its own catch for builds without the Firebase classes.
        try {
            FirebaseRemoteManager.getInstance().init()
        } catch (e: Exception) {
            JoypleLogger.debug(TAG + "FirebaseRemoteManager init fail")
            e.printStackTrace()
        } catch (error: NoClassDefFoundError) {
            JoypleLogger.debug(TAG + "FirebaseRemoteManager init fail")
            error.printStackTrace()
        }

        try {
            MobileAds.initialize(activity)
            _isInit = true
            val resultData = AdResultData()
            resultData.status = 1
            return AdResultWrapper(resultData)
        } catch (e: Exception) {
            val resultData = AdResultData()
            resultData.status = 0
            resultData.code = -5010
            resultData.message = "Not Found Admob SDK"
            return AdResultWrapper(resultData)
        }
    }

    override fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (AdResultWrapper) -> Unit) {
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            val resultData = AdResultData()
            resultData.status = 0
            resultData.code = -5010
            resultData.message = "Not Found Admob SDK"
            ResultDispatcher.dispatch(resultData, callback)
            return
        }

        // Lets a load go ahead without init being called first. This runs on the caller's thread,
        // while the rewarded path initializes inside the posted block.
        if (!_isInit) {
            MobileAds.initialize(activity)
            _isInit = true
        }

        // The try only catches exceptions thrown while the load starts. Load failures arrive later
        // through onAdFailedToLoad with the SDK's own error code.
        _uiThreadHandler.post {
            try {
                // Set before every load so the current server-configured volume applies.
                MobileAds.setAppVolume(ServerConfig.appVolume)
                InterstitialAd.load(activity, joypleIAAData.adNetworkAdUnitId, AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            JoypleLogger.debug("AdError : $loadAdError")
                            val resultData = AdResultData()
                            resultData.status = 0
                            resultData.code = loadAdError.code
                            resultData.message = loadAdError.message
                            ResultDispatcher.dispatch(resultData, callback)
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            interstitialAd.setImmersiveMode(true)
                            val ad = AdmobMediationInterstitialAd(joypleIAAData, interstitialAd)
                            val resultData = ResultDispatcher.createResult(callback)
                            resultData.status = 1
                            resultData.content = ad
                            ResultDispatcher.dispatch(resultData, callback)
                        }
                    })
            } catch (e: Exception) {
                val resultData = AdResultData()
                resultData.status = 0
                resultData.code = -5106
                resultData.message = e.message ?: ""
                ResultDispatcher.dispatch(resultData, callback)
            }
        }
    }

    override fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (AdResultWrapper) -> Unit) {
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            val resultData = AdResultData()
            resultData.status = 0
            resultData.code = -5010
            resultData.message = "Not Found Admob SDK"
            ResultDispatcher.dispatch(resultData, callback)
            return
        }

        // For personalized mediation, a non-empty Firebase remote unit id replaces the configured
        // one before the log and the load below read adNetworkAdUnitId. An empty value keeps the
        // configured id.
        if (joypleIAAData.isPersonalizedMediation()) {
            val fbAdUnitId: String = FirebaseRemoteManager.getInstance().getAdmobAdunitId()
            JoypleLogger.debug("PAM : $fbAdUnitId")
            if (fbAdUnitId.isNotEmpty()) {
                (joypleIAAData as JoypleIAAMediationData).setFireBaseRemoteAdUnitId(fbAdUnitId)
            }
        }

        JoypleLogger.debug("load admobUnitId : ${joypleIAAData.adNetworkAdUnitId}")
        _uiThreadHandler.post {
            try {
                if (!_isInit) {
                    MobileAds.initialize(activity)
                    _isInit = true
                }
                MobileAds.setAppVolume(ServerConfig.appVolume)
                RewardedAd.load(activity, joypleIAAData.adNetworkAdUnitId, AdRequest.Builder().build(),
                    object : RewardedAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            JoypleLogger.debug("AdError : $loadAdError")
                            val resultData = AdResultData()
                            resultData.status = 0
                            resultData.code = loadAdError.code
                            resultData.message = loadAdError.message
                            ResultDispatcher.dispatch(resultData, callback)
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            rewardedAd.setImmersiveMode(true)
                            // Rewarded loads require JoypleIAAMediationData. This cast runs inside
                            // the load callback, after the surrounding try has finished.
                            val mediationData = joypleIAAData as JoypleIAAMediationData
                            // The reward type and amount come from the loaded ad.
                            mediationData.setRewardInfo(rewardedAd.rewardItem.type, rewardedAd.rewardItem.amount)
                            val ad = AdmobMediationRewardedAd(mediationData, rewardedAd)
                            val resultData = AdResultData()
                            resultData.status = 1
                            resultData.content = ad
                            ResultDispatcher.dispatch(resultData, callback)
                        }
                    })
            } catch (e: Exception) {
                val resultData = AdResultData()
                resultData.status = 0
                resultData.code = -5106
                resultData.message = e.message ?: ""
                ResultDispatcher.dispatch(resultData, callback)
            }
        }
    }

    override fun showMediationDebugger(context: Context) {
        _uiThreadHandler.post {
            // The inspector's result is ignored.
            MobileAds.openAdInspector(context) { }
        }
    }
}
