/*
 * Wraps a loaded MaxRewardedAd as a JoypleRewardedCommonAd and reports its events to
 * JoypleIAAServerApi. showImpl attaches a display listener and a revenue listener, then shows the
 * ad. onUserRewarded sets a flag that onAdHidden reads to choose between success and FAIL_REWARD.
 * release detaches both listeners, destroys the ad and nulls it, so a later showImpl fails with
 * ALREADY_SHOW_AD. It also clears the unit id that MaxMediationImpl recorded, so the same id may
 * be loaded again.
 */
package com.galvano.platform.iaa.max

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.ad.JoypleRewardedCommonAd
import com.galvano.platform.iaa.model.JoypleIAAMediationData
import com.galvano.platform.iaa.model.JoypleRewardItem
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import unnamed.ClassTagUtils
import java.util.concurrent.atomic.AtomicBoolean

class MaxMediationRewardedAd(private val _joypleIAAMediationData: JoypleIAAMediationData, private var _maxRewardedAd: MaxRewardedAd?) : JoypleRewardedCommonAd(
    _joypleIAAMediationData) {

    override fun isGDPRDelay(): Boolean {
        return false
    }

    companion object {
        private val TAG: String = ClassTagUtils.getTag(MaxMediationRewardedAd::class.java)
    }

    /**
     * Stays false until MAX reports a reward. Nothing here resets it, so once set it also holds
     * for any later hide on this instance.
     */
    private val _rewardFinish = AtomicBoolean()

    override fun release() {
        MaxUtils.removeLoadJoypleUnitId(_joypleIAAMediationData.joypleAdUnitId)

        // Listeners are cleared before destroy, and the field is then nulled so showImpl can tell
        // the ad is gone.
        _maxRewardedAd?.setListener(null)
        _maxRewardedAd?.setRevenueListener(null)
        _maxRewardedAd?.destroy()
        _maxRewardedAd = null
    }

    override fun rewardDone() {
        JoypleIAAServerApi.logEvent(_joypleIAAMediationData, AdEventType.EARNED_REWARD)
    }

    override fun showImpl(activity: Activity, placement: String, callback: (JoypleResult<JoypleRewardItem>) -> Unit) {
        if (_maxRewardedAd == null) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
            return
        }

        _maxRewardedAd?.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
                JoypleIAAServerApi.logEvent(_joypleIAAMediationData, AdEventType.SHOWED)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // A display failure passes MAX's own error code and message straight through to
                // the caller.
                callback(JoypleResult.GetFailResult(error.code, error.message))
            }

            override fun onAdHidden(ad: MaxAd) {
                JoypleLogger.verbose(TAG + " onAdHidden")

                // Example: if the user closes the ad before onUserRewarded arrives, the flag is
                // still false and the caller gets FAIL_REWARD.
                if (_rewardFinish.get()) {
                    // RewardDone
                    callback(JoypleResult.GetSuccessResult(_joypleIAAMediationData.rewardItem))
                } else {
                    callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_REWARD, "Reward Fail"))
                }
            }

            override fun onAdClicked(ad: MaxAd) {
                JoypleIAAServerApi.logEvent(_joypleIAAMediationData, AdEventType.CLICKED)
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                JoypleLogger.verbose(TAG + " onUserRewarded")
                // The label and amount are stored on the shared data before the flag is set, so
                // they are already stored when onAdHidden reads rewardItem.
                _joypleIAAMediationData.setRewardInfo(reward.label, reward.amount)
                _rewardFinish.set(true)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            }
        })

        // Reports the ad revenue to the server
        _maxRewardedAd?.setRevenueListener { ad ->
            val params = Bundle()
            params.putString("mediation", ad.networkName)
            // The currency is always sent as USD, and the country code comes from the SDK
            // configuration for this activity.
            params.putString("currency_code", "USD")
            params.putString("country_code", AppLovinSdk.getInstance(activity).configuration.countryCode)
            params.putString("precision", ad.revenuePrecision)
            params.putDouble("value_micros", ad.revenue)
            JoypleIAAServerApi.logEvent(_joypleIAAMediationData, AdEventType.AD_VALUE_RECEIVED, params)
        }

        _maxRewardedAd?.showAd()
    }

}
