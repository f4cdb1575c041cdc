/*
 * Adapts the Google Mobile Ads SDK to the IJoypleIAAAdapter contract. init checks a test-failure
 * switch and GDPR consent, then starts MobileAds once; the two load methods turn SDK load
 * callbacks into JoypleResult callbacks that wrap the loaded ad. The _isInit flag is shared by all
 * three methods. init sets it only after a successful initialize, and each load method initializes
 * lazily while it is still false, so callers may load without calling init first. Ad loads and the
 * inspector are posted to a main-looper handler, so their results reach the caller asynchronously
 * on the UI thread.
 */
package com.galvano.platform.iaa.admob

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdNetworkType
import com.galvano.platform.iaa.IJoypleIAAAdapter
import com.galvano.platform.iaa.JoypleIAAUtils
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.gdpr.GDPRManager
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAAMediationData
import unnamed.ClassTagUtils

/**
 * AdMob adapter. Each entry point answers through a JoypleResult: status 1 means success, and
 * status 0 carries a negative code and a message.
 */
class AdmobMediationImpl : IJoypleIAAAdapter {
    companion object {
        private val TAG = ClassTagUtils.tagOf(AdmobMediationImpl::class.java)
    }

    /**
     * Once true, init skips the Firebase and MobileAds setup, but the test switch and GDPR checks
     * above it still run on every call.
     */
    private var _isInit: Boolean = false

    /**
     * Runnables posted here run on the UI thread whatever thread the public method was called
     * from.
     */
    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    override fun init(activity: Activity): JoypleResult<Void> {
        JoypleLogger.info(TAG+"Init Version")

        // Checked first, so while the ADMOB test-failure switch is on, init fails with
        // NOT_FOUND_ADMOB even after an earlier successful init.
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_ADMOB, "Not Found Admob SDK")
        }

        // Consent is re-checked on each call, so a later loss of consent makes init fail with
        // GDPR_INIT while _isInit stays true.
        if (!GDPRManager.canRequestAds()) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.GDPR_INIT, "GDPR")
        }

        if (_isInit) {
            return JoypleResult.GetSuccessResult()
        }

        // Firebase remote setup is optional. NoClassDefFoundError is an Error rather than an
        // Exception, so it needs its own catch. Both are logged and swallowed, and init goes on to
        // MobileAds either way.
        try {
            FirebaseRemoteManager.instance.init()
        } catch (e: Exception) {
            JoypleLogger.debug(TAG + "FirebaseRemoteManager init fail")
            e.printStackTrace()
        } catch (error: NoClassDefFoundError) {
            JoypleLogger.debug(TAG + "FirebaseRemoteManager init fail")
            error.printStackTrace()
        }

        // If initialize throws, the result is NOT_FOUND_ADMOB and the flag stays false, so the
        // next init call retries.
        try {
            MobileAds.initialize(activity)
            _isInit = true
            return JoypleResult.GetSuccessResult()
        } catch (e: Exception) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_ADMOB, "Not Found Admob SDK")
        }
    }

    /**
     * The callback fires synchronously only for the test-failure case. Otherwise it fires from the
     * main thread, either from the SDK load callback or from the catch block.
     */
    override fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<JoypleInterstitialAd>) -> Unit) {
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_ADMOB, "Not Found Admob SDK"))
            return
        }

        // Unlike init, there is no GDPR check here, and initialization runs on the calling thread
        // before the post.
        if (!_isInit) {
            MobileAds.initialize(activity)
            _isInit = true
        }

        _uiThreadHandler.post {
            try {
                // Volume is read again on each load, so a changed iaaVolume applies from the next
                // load onward.
                MobileAds.setAppVolume(JoypleGameInfoManager.GetInstance().iaaVolume)
                InterstitialAd.load(activity, joypleIAAData.adNetworkAdUnitId, AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            JoypleLogger.debug("AdError : $loadAdError")
                            // The SDK's own error code and message are passed through instead of a
                            // JoypleIAAErrorCode.
                            callback(JoypleResult.GetFailResult(loadAdError.code, loadAdError.message))
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            interstitialAd.setImmersiveMode(true)
                            val ad = AdmobMediationInterstitialAd(joypleIAAData, interstitialAd)
                            callback(JoypleResult.GetSuccessResult(ad))
                        }
                    })
            } catch (e: Exception) {
                // Falls back to an empty message when the exception has none.
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ADMOB_EXCEPTION, e.message ?: ""))
            }
        }
    }

    override fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<JoypleRewardedAd>) -> Unit) {
        if(JoypleIAAUtils.enalbeTestInitFail(activity, AdNetworkType.ADMOB)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_ADMOB, "Not Found Admob SDK"))
            return
        }

        // For personalized mediation, a non-empty ad unit id from Firebase remote config is handed
        // to setFireBaseRemoteAdUnitId before adNetworkAdUnitId is logged and read for the load;
        // an empty id leaves the data untouched. The cast requires the data to be a
        // JoypleIAAMediationData.
        if (joypleIAAData.isPersonalizedMediation) {
            val fbAdUnitId: String = FirebaseRemoteManager.instance.getAdmobAdunitId()
            JoypleLogger.debug("PAM : $fbAdUnitId")
            if (fbAdUnitId.isNotEmpty()) {
                (joypleIAAData as JoypleIAAMediationData).setFireBaseRemoteAdUnitId(fbAdUnitId)
            }
        }

        JoypleLogger.debug("load admobUnitId : ${joypleIAAData.adNetworkAdUnitId}")
        _uiThreadHandler.post {
            try {
                // Here lazy initialization runs inside the posted runnable and inside the try, so
                // an initialize failure comes back as an ADMOB_EXCEPTION callback rather than
                // being thrown to the caller.
                if (!_isInit) {
                    MobileAds.initialize(activity)
                    _isInit = true
                }
                MobileAds.setAppVolume(JoypleGameInfoManager.GetInstance().iaaVolume)
                RewardedAd.load(activity, joypleIAAData.adNetworkAdUnitId, AdRequest.Builder().build(),
                    object : RewardedAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            JoypleLogger.debug("AdError : $loadAdError")
                            callback(JoypleResult.GetFailResult(loadAdError.code, loadAdError.message))
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            rewardedAd.setImmersiveMode(true)
                            val mediationData = joypleIAAData as JoypleIAAMediationData
                            // The reward type and amount reported by the loaded ad are copied onto
                            // the data before wrapping, so the wrapper carries what the SDK
                            // returned for this unit.
                            mediationData.setRewardInfo(rewardedAd.rewardItem.type, rewardedAd.rewardItem.amount)
                            val ad = AdmobMediationRewardedAd(mediationData, rewardedAd)
                            callback(JoypleResult.GetSuccessResult(ad))
                        }
                    })
            } catch (e: Exception) {
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ADMOB_EXCEPTION, e.message ?: ""))
            }
        }
    }

    /**
     * The completion listener is empty, so any error from opening the ad inspector is ignored.
     */
    override fun showMediationDebugger(context: Context) {
        _uiThreadHandler.post {
            MobileAds.openAdInspector(context) { }
        }
    }
}
