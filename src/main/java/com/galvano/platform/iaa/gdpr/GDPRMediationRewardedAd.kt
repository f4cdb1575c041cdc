/*
 * Rewarded counterpart of the GDPR interstitial. showImpl hands the work to the BILLING thread
 * type, where runShowImpl runs the blocking consent form, flags the data as GDPR, loads a new
 * rewarded ad for the same unit id and shows it with the caller's callback. The loaded ad is
 * stored so that release and rewardDone can be forwarded to it.
 */
package com.galvano.platform.iaa.gdpr

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.iaa.model.JoypleRewardItem
import com.galvano.platform.iaa.JoypleIAAImpl
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.ad.JoypleRewardedCommonAd
import com.galvano.platform.iaa.model.JoypleIAAData

class GDPRMediationRewardedAd(private val _joypleIAAData: JoypleIAAData) :
    JoypleRewardedCommonAd(_joypleIAAData) {
    private var _gdprJoypleRewardedAd: JoypleRewardedAd? = null

    override fun isGDPRDelay(): Boolean = true

    override fun release() {
        // Forwards release but keeps the reference; only rewardDone clears it.
        _gdprJoypleRewardedAd?.release()
    }

    override fun rewardDone() {
        _gdprJoypleRewardedAd?.rewardDone()
        _gdprJoypleRewardedAd = null
    }

    override fun showImpl(
        activity: Activity,
        placement: String,
        callback: (JoypleResult<JoypleRewardItem>) -> Unit
    ) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING) {
            runShowImpl(this, activity, callback, placement)
        }
    }

    companion object {
        @JvmStatic
        fun runShowImpl(ad: GDPRMediationRewardedAd, activity: Activity, callback: (JoypleResult<JoypleRewardItem>) -> Unit, placement: String) {
            ad.endFlagIAAShowAsync()
            // The consent outcome is not checked, so the load is attempted in every case.
            GDPRManager.show(activity)
            ad._joypleIAAData.isGDPRData = true
            JoypleIAAImpl.instance.loadRewardedAd(
                activity,
                ad._joypleIAAData.joypleAdUnitId
            ) { result ->
                if (!result.isSuccess) {
                    // A load failure reaches the caller's callback, and no ad is stored for
                    // rewardDone.
                    callback.invoke(JoypleResult.GetFailResult(result))
                    return@loadRewardedAd
                }

                // The ad is stored before it is shown, so a later rewardDone reaches this ad.
                ad._gdprJoypleRewardedAd = result.content
                ad._gdprJoypleRewardedAd?.show(
                    activity,
                    placement,
                    callback
                )
            }
        }
    }
}
