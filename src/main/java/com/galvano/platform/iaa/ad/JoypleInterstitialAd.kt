/*
 * Interstitial base whose show reports success or failure without a payload through the callback.
 */
package com.galvano.platform.iaa.ad

import android.app.Activity
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.common.core.JoypleResult

abstract class JoypleInterstitialAd(iaaData: JoypleIAAData) : JoypleBaseAd(iaaData) {

    abstract fun show(activity: Activity, placement: String, callback: (JoypleResult<Void>) -> Unit)

}
