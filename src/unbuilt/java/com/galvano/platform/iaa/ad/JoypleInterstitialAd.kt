package com.galvano.platform.iaa.ad

import android.app.Activity
import com.galvano.platform.iaa.model.JoypleIAAData
import unnamed.AdResultWrapper

abstract class JoypleInterstitialAd(iaaData: JoypleIAAData) : JoypleBaseAd(iaaData) {

    /**
     * Interstitial formats implement show, which reports its result through callback.
     */
    abstract fun show(activity: Activity, placement: String, callback: (AdResultWrapper) -> Unit)

}
