/*
 * Interstitial ad tied to one in-house unique id. Showing it launches JoypleIAAActivity through
 * JoypleProxyActivity with that id as the "uniq_id" extra, and release removes the ad view
 * registered under the id in JoypleMediationManager. Each instance can be shown once.
 */
package com.galvano.platform.iaa.joyple

import android.app.Activity
import android.content.Intent
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.ad.JoypleInterstitialCommonAd
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager
import com.galvano.platform.iaa.model.JoypleIAAData

internal class JoypleMediationInterstitialAd(
    private val _uniqId: String,
    private val _joypleIAAData: JoypleIAAData
) : JoypleInterstitialCommonAd(_joypleIAAData)
{
    /**
     * Set before the launch and never reset, so a second show fails even if the first launch did
     * not complete.
     */
    private var _isAlreadyShown = false
    override fun isGDPRDelay(): Boolean
    {
        return false
    }

    override fun release()
    {
        JoypleMediationManager.removeRewaredAdView(_uniqId)
    }

    override fun showImpl(activity: Activity, placement: String, callback: ((wrapper: JoypleResult<Void>) -> Unit))
    {
        // 중복 보기 막아둠
        if (_isAlreadyShown)
        {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.ALREADY_SHOW_AD, "You have already watched the Ad!!"))
            return
        }
        _isAlreadyShown = true

        // 프록시 액티비티로 JoypleIAAActivity 실행
        val intent = Intent(activity, JoypleIAAActivity::class.java)
        intent.putExtra("uniq_id", _uniqId)
        // The result code and data are ignored; any return from the activity is reported as
        // success with no content.
        JoypleProxyActivity.launch(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult()
        {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
            {
                // 그냥 닫기 버튼 누른 경우 보상 취급
                callback(JoypleResult.GetSuccessResult())
            }
        })
    }
}
