package com.galvano.platform.iaa.ad

import android.app.Activity
import com.galvano.platform.iaa.model.JoypleIAAData
import unnamed.AdResultWrapper

/**
 * Rewarded formats implement show plus rewardDone.
 */
abstract class JoypleRewardedAd(joypleIAAData: JoypleIAAData) : JoypleBaseAd(joypleIAAData) {

    abstract fun show(activity: Activity, placement: String, callback: (AdResultWrapper) -> Unit)
    abstract fun rewardDone(): Unit
}
