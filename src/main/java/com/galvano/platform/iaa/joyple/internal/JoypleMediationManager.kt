/*
 * Keeps rewarded ad views in a concurrent map under a random UUID unit id, so callers can render a
 * view and later look it up or remove it by that id. When the data qualifies as ad-free, the id is
 * handed back at once and no view is created or stored, so a later lookup for that id returns
 * null.
 */
package com.galvano.platform.iaa.joyple.internal

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAAJoypleData
import unnamed.ClassTagUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object JoypleMediationManager {

    private val TAG: String = ClassTagUtils.getTag(JoypleMediationManager::class.java)

    private val rewardedAdViewMap: MutableMap<String, RewardedAdView> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Returns true only when the relevant time-to-reward is negative. For example, default video
     * data with defaultTimeToReward -1 gives true. Data that is neither default video nor
     * JoypleIAAJoypleData is never ad-free.
     */
    fun checkAdFreeRewardsAvailability(joypleIAAData: JoypleIAAData): Boolean {
        return if (joypleIAAData.isDefaultVideo) {
            joypleIAAData.defaultTimeToReward < 0
        } else if (joypleIAAData is JoypleIAAJoypleData) {
            joypleIAAData.timeToReward < 0
        } else {
            false
        }
    }

    fun createRewardedAdView(activity: Activity, joypleIAAData: JoypleIAAData, callback: (JoypleResult<String>) -> Unit) {
        val unitId = UUID.randomUUID().toString()
        if (checkAdFreeRewardsAvailability(joypleIAAData)) {
            callback(JoypleResult.GetSuccessResult(unitId))
            return
        }

        val rewardedAdView = RewardedAdView(unitId, joypleIAAData)
        // The view is stored before render so it can be found while rendering. A failed render
        // removes it again before the callback runs.
        rewardedAdViewMap[unitId] = rewardedAdView
        rewardedAdView.render(activity) {
            if (!it.isSuccess) {
                JoypleLogger.verbose(TAG + " RewardedAdView Create Fail!!!")
                removeRewaredAdView(unitId)
            }
            callback(it)
        }
    }

    fun getRewardedAdView(unitId: String): RewardedAdView? {
        return rewardedAdViewMap[unitId]
    }

    fun removeRewaredAdView(unitId: String): RewardedAdView? {
        return rewardedAdViewMap.remove(unitId)
    }
}
