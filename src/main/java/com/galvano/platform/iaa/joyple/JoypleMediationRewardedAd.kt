/*
 * Rewarded ad tied to one in-house unique id, shown at most once per instance. Showing either
 * grants the reward at once, when JoypleMediationManager reports that ad-free rewards are
 * available, or launches JoypleIAAActivity through JoypleProxyActivity. In the second case the
 * reward depends on the "Reward" extra in the result. rewardDone logs EARNED_REWARD to the server,
 * and release removes the ad view registered under the id.
 */
package com.galvano.platform.iaa.joyple

import android.app.Activity
import android.content.Intent
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.AdEventType
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.ad.JoypleRewardedCommonAd
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleRewardItem
import com.galvano.platform.iaa.net.JoypleIAAServerApi

internal class JoypleMediationRewardedAd(
    private val _uniqId: String,
    private val _joypleIAAData: JoypleIAAData
) : JoypleRewardedCommonAd(_joypleIAAData)
{
    private var _isAlreadyShown = false

    override fun isGDPRDelay(): Boolean
    {
        return false
    }

    override fun release()
    {
        JoypleMediationManager.removeRewaredAdView(_uniqId)
    }

    override fun rewardDone()
    {
        JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.EARNED_REWARD)
    }

    override fun showImpl(activity: Activity, placement: String, callback: ((wrapper: JoypleResult<JoypleRewardItem>) -> Unit))
    {
        // 중복 보기 막아둠
        if (_isAlreadyShown)
        {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
            return
        }
        // Set before choosing a branch, so an ad-free grant also uses up the single show.
        _isAlreadyShown = true

        // 광고 없이 보상 가능한지 체크
        if (JoypleMediationManager.checkAdFreeRewardsAvailability(_joypleIAAData))
        {
            JoypleIAAServerApi.logEvent(_joypleIAAData, AdEventType.SHOWED)

            // 유저에게 리워드 지급
            val rewardItem = _joypleIAAData.rewardItem
            callback(JoypleResult.GetSuccessResult(rewardItem))
        }
        else
        {
            // 프록시 액티비티로 JoypleIAAActivity 실행
            val intent = Intent(activity, JoypleIAAActivity::class.java)
            intent.putExtra("uniq_id", _uniqId)
            JoypleProxyActivity.launch(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult()
            {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
                {
                    // 보상 지급
                    val isEarnedCPI = data?.getBooleanExtra("Reward", false) == true
                    if (isEarnedCPI)
                    {
                        // 보상 지급 성공
                        val rewardItem = _joypleIAAData.rewardItem
                        callback(JoypleResult.GetSuccessResult(rewardItem))
                    }
                    else
                    {
                        // 보상 지급 실패
                        val errorMessage = data?.getStringExtra("error_message") ?: "Reward Fail"
                        callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_REWARD, errorMessage))
                    }
                }
            })
        }
    }
}
