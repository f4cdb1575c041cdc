/*
 * Loads in-house mediation ads for the rewarded and interstitial formats. Both load methods go
 * through loadAd. When isDefaultVideo is set, loadAd first caches the default HTML and video named
 * in JoypleIAAData. It then asks JoypleMediationManager to create an ad view, which answers with a
 * unique id. That id is wrapped in JoypleMediationRewardedAd or JoypleMediationInterstitialAd and
 * passed to the caller's callback, and failures go to the same callback as fail results. init
 * always succeeds and showMediationDebugger does nothing.
 */
package com.galvano.platform.iaa.joyple

import android.app.Activity
import android.content.Context
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.iaa.IJoypleIAAAdapter
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.ad.JoypleBaseAd
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager
import com.galvano.platform.iaa.model.JoypleIAAData
import unnamed.CacheFileLoader

internal class JoypleMediationImpl : IJoypleIAAAdapter
{
    // Shared loader for both ad kinds; T is the ad type the callback carries. success receives
    // only a non-blank unique id, and every failure path reports status 0 through callback.
    private fun <T : JoypleBaseAd> loadAd(activity: Activity, joypleIAAData: JoypleIAAData, success: ((uniqId: String) -> Unit), callback: ((ji: JoypleResult<T>) -> Unit))
    {
        // defaultAd
        var defaultAdFailed = false
        // setDefaultAd calls its callback only on failure, and calls it synchronously, so this
        // flag is set before the check below exactly when the default content could not be cached.
        if (joypleIAAData.isDefaultVideo) setDefaultAd<T>(activity, joypleIAAData) { ji ->
            defaultAdFailed = true
            callback(ji)
        }
        // Skipping mediation here stops the caller's callback from being invoked a second time for
        // the same load.
        if (defaultAdFailed) return

        // Ad 가져오기
        JoypleMediationManager.createRewardedAdView(activity, joypleIAAData) { ji ->
            if (!ji.isSuccess)
            {
                // loadAd실패
                callback.invoke(JoypleResult.GetFailResult(ji))
                return@createRewardedAdView
            }

            val uniqId = ji.content
            // A successful result without a usable id is still treated as a load failure.
            if (uniqId.isNullOrBlank())
            {
                // 매체사별 유니크Id 획득 실패
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_LOAD_AD, "Joyple InHouse unitId is null!!"))
                return@createRewardedAdView
            }

            // 성공
            success.invoke(uniqId)
        }
    }

    // Caches the HTML first, then the video, and stores each path on joypleIAAData. The first load
    // that fails reports -5100 with the loader's message and stops, so the video is never tried
    // after an HTML failure. On success the callback is never called.
    private fun <T : JoypleBaseAd> setDefaultAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((ji: JoypleResult<T>) -> Unit))
    {
        // HTML
        val defaultAdHtmlJI = CacheFileLoader.loadCachedFile(activity, joypleIAAData.defaultAdHtmlUrl)
        if (!defaultAdHtmlJI.isSuccess)
        {
            val message = defaultAdHtmlJI.errorMessage
            callback(JoypleResult.GetFailResult(-5100, message))
            return
        }
        joypleIAAData.setDefaultAdHtml(defaultAdHtmlJI.content)

        // VIDEO
        val defaultVideoJI = CacheFileLoader.loadCachedFile(activity, joypleIAAData.defaultAdVideoUrl)
        if (!defaultVideoJI.isSuccess)
        {
            val message = defaultVideoJI.errorMessage
            callback(JoypleResult.GetFailResult(-5100, message))
            return
        }
        joypleIAAData.setDefaultLocalVideoPath(defaultVideoJI.content)
    }

    override fun init(activity: Activity): JoypleResult<Void>
    {
        return JoypleResult.GetSuccessResult()
    }

    override fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((wrapper: JoypleResult<JoypleRewardedAd>) -> Unit))
    {
        // Only the success path is specific to this format; failures reach the caller through the
        // same callback, typed by T.
        loadAd<JoypleRewardedAd>(activity, joypleIAAData, { uniqId ->

            val rewardedAd = JoypleMediationRewardedAd(uniqId, joypleIAAData)

            // Callback Success
            callback(JoypleResult.GetSuccessResult(rewardedAd))

        }, callback)
    }

    override fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((wrapper: JoypleResult<JoypleInterstitialAd>) -> Unit))
    {
        loadAd<JoypleInterstitialAd>(activity, joypleIAAData, { uniqId ->

            val interstitialAd = JoypleMediationInterstitialAd(uniqId, joypleIAAData)

            // Callback Success
            callback(JoypleResult.GetSuccessResult(interstitialAd))

        }, callback)
    }

    override fun showMediationDebugger(context: Context)
    {
        // Do nothing
    }
}
