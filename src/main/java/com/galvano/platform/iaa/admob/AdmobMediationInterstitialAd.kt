/*
 * Wraps one loaded AdMob interstitial so the common ad base can show it and later release it.
 * showImpl posts to the main thread, shows the ad, then attaches full-screen and paid-event
 * listeners. These send clicks, impressions and revenue to the server log, send revenue to
 * Firebase Analytics on live servers, and finish the caller's callback on dismissal or show
 * failure. Only release clears the held InterstitialAd, and both null checks in showImpl report
 * that case as ALREADY_SHOW_AD.
 */
package com.galvano.platform.iaa.admob

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.ad.JoypleInterstitialCommonAd
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import unnamed.ClassTagUtils

/**
 * The SDK ad is held as a nullable var so release can detach it and drop the reference.
 */
class AdmobMediationInterstitialAd(
        private val _joypleIAAData: JoypleIAAData,
        private var _admobInterstitialAd: InterstitialAd?,
    ) : JoypleInterstitialCommonAd(_joypleIAAData) {

    companion object {
        private val TAG = ClassTagUtils.tagOf(AdmobMediationInterstitialAd::class.java)
    }

    /**
     * showImpl posts through a separate main-looper Handler, so clearing this handler in release
     * does not remove a show runnable already queued.
     */
    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    override fun isGDPRDelay(): Boolean {
        return false
    }

    /**
     * Posting orders this after any show already queued on the main looper.
     */
    override fun release() {
        _uiThreadHandler.post {
            // Listeners are detached before the reference is nulled, so the SDK stops calling back
            // into this wrapper.
            _admobInterstitialAd?.setFullScreenContentCallback(null)
            _admobInterstitialAd?.setOnPaidEventListener(null)
            _admobInterstitialAd = null
            // Drops any runnable still queued on this handler.
            _uiThreadHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun showImpl(activity: Activity, placement: String, callback: (JoypleResult<Void>) -> Unit) {
        // The early check fails fast on the calling thread. The check repeated inside the post
        // catches a release that ran between the two.
        if (_admobInterstitialAd == null) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
            return
        }

        Handler(Looper.getMainLooper()).post {
            if (_admobInterstitialAd == null) {
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
                return@post
            }
            // The callbacks below are attached right after show within the same main-thread
            // runnable.
            _admobInterstitialAd?.show(activity)
            _admobInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    JoypleLogger.verbose(TAG + " Click")
                    JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.CLICKED)
                }

                override fun onAdDismissedFullScreenContent() {
                    JoypleLogger.verbose(TAG + " Close")
                    // Dismissal is the success result. The impression callback only logs SHOWED
                    // and does not complete the caller's callback.
                    callback(JoypleResult.GetSuccessResult())
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    callback(JoypleResult.GetFailResult(adError.code, adError.message))
                }

                override fun onAdShowedFullScreenContent() {
                    JoypleLogger.verbose(TAG + " Opened")
                    JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.SHOWED)
                }
            })
            // Paid events are sent to Firebase Analytics only on the global branch, and always to
            // the server log.
            _admobInterstitialAd?.setOnPaidEventListener { adValue ->
                JoypleLogger.debug(TAG + "AdValue\n PrecisionType : " + adValue.precisionType + ", CurrencyCode : "
                        + adValue.currencyCode + ", Value : " + adValue.valueMicros)
                // Firebase receives the value converted from micros to currency units, for example
                // 1500000 micros becomes 1.5.
                if (JoypleGameInfoManager.GetInstance().isLiveServer) {
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString("currency", adValue.currencyCode)
                    analyticsBundle.putInt("precision", adValue.precisionType)
                    analyticsBundle.putString("adunitid", _joypleIAAData.adNetworkAdUnitId)
                    // The adapter class name is null when responseInfo is missing or the ad was
                    // already released, and putString stores that null.
                    analyticsBundle.putString("network", _admobInterstitialAd?.responseInfo?.mediationAdapterClassName)
                    analyticsBundle.putDouble("value", adValue.valueMicros / 1E06)
                    AdmobUtils.sendFirebaseAnalytics(activity.applicationContext, analyticsBundle)
                }
                // The server log is sent whatever the server flag. It keeps the raw micros as a
                // long and the precision type as a string.
                val bundle = Bundle()
                bundle.putString("mediation", _admobInterstitialAd?.responseInfo?.mediationAdapterClassName)
                bundle.putString("currency_code", adValue.currencyCode)
                bundle.putString("precision", adValue.precisionType.toString())
                bundle.putLong("value_micros", adValue.valueMicros)
                JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.AD_VALUE_RECEIVED, bundle)
            }
        }
    }
}
