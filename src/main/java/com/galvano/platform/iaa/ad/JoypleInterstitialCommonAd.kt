/*
 * Shared interstitial show flow. checkShowAd gates the call, showImpl does the actual display, and
 * the finalized callback clears the show flag, releases the ad and logs completion or failure to
 * the server. Only then does it forward the result to the caller.
 */
package com.galvano.platform.iaa.ad

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.net.JoypleIAAServerApi

abstract class JoypleInterstitialCommonAd(private val _joypleIAAData: JoypleIAAData) : JoypleInterstitialAd(_joypleIAAData) {

    override fun show(activity: Activity, placement: String, callback: (JoypleResult<Void>) -> Unit) {
        // Both the pre-check failure and the finalized path report through this JoypleResult.once
        // wrapper.
        val onceCallback: (JoypleResult<Void>) -> Unit = JoypleResult.once(callback)
        val finalized: (JoypleResult<Void>) -> Unit = { adResult ->
            endFlagIAAShowAsync()
            release()
            if (adResult.isSuccess) { // 성공 처리
                JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.COMPLETED)
            } else {
                JoypleIAAServerApi.logEventWithShowFailed(_joypleIAAData, adResult)
            }
            onceCallback(adResult)
        }
        checkShowAd { adResult ->
            // pre check
            if (!adResult.isSuccess) { // 실패 처리
                onceCallback(JoypleResult.GetFailResult(adResult))
                return@checkShowAd
            }
            // Placement is written into the shared data before showImpl, so the data passed to the
            // server logging in finalized holds it.
            _joypleIAAData.placement = placement
            // 실제 로직 수행
            showImpl(activity, placement, finalized)
        }
    }

    /**
     * Implementations must call callback when the show ends. Otherwise release never runs, and the
     * flag blocks other shows until the five-second timeout.
     */
    abstract fun showImpl(activity: Activity, placement: String, callback: (JoypleResult<Void>) -> Unit)

}
