package com.galvano.platform.iaa.joyple

import android.app.Activity
import android.content.Context
import com.galvano.platform.iaa.IJoypleIAAAdapter
import com.galvano.platform.iaa.ad.JoypleBaseAd
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager
import com.galvano.platform.iaa.model.JoypleIAAData
import java.io.File
import unnamed.AdCallbackUtils
import unnamed.AdResultData
import unnamed.AdResultFactory
import unnamed.AdResultWrapper
import unnamed.CacheFileLoader

internal class JoypleMediationImpl : IJoypleIAAAdapter
{
    // Shared loader for both ad kinds. T is not used inside. success receives only a non-blank
    // unique id, and every failure path reports status 0 through callback.
    private fun <T : JoypleBaseAd> loadAd(activity: Activity, joypleIAAData: JoypleIAAData, success: ((uniqId: String) -> Unit), callback: ((ji: AdResultWrapper) -> Unit))
    {
        // defaultAd
        if (joypleIAAData.isDefaultVideo) setDefaultAd<T>(activity, joypleIAAData, callback)

        // Ad 가져오기
        JoypleMediationManager.createRewardedAdView(activity, joypleIAAData) { ji ->
            if (!ji.isSuccess)
            {
                // loadAd실패
                val resultData = AdCallbackUtils.createResultData(callback)
                resultData.status = 0
                callback.invoke(AdResultFactory.createFailure(resultData, ji.errorCode, ji.message, ji.extra, resultData))
                return@createRewardedAdView
            }

            // The unique id comes from data. A null or blank value is reported as -5004 and
            // success is not invoked.
            val uniqId = ji.data as String?
            if (uniqId.isNullOrBlank())
            {
                // 매체사별 유니크Id 획득 실패
                val resultData = AdCallbackUtils.createResultData(callback)
                resultData.status = 0
                resultData.errorCode = -5004
                resultData.message = "Joyple InHouse unitId is null!!"
                AdCallbackUtils.sendResult(resultData, callback)
                return@createRewardedAdView
            }

            // 성공
            success.invoke(uniqId)
        }
    }

    // Fetches the cached HTML, then the cached video, into joypleIAAData. The first failure
    // reports -5100 with the loader's message and skips the rest, so a failed HTML fetch leaves
    // the video path unset.
    private fun <T : JoypleBaseAd> setDefaultAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((ji: AdResultWrapper) -> Unit))
    {
        // HTML
        val defaultAdHtmlJI = CacheFileLoader.loadCachedFile(activity, joypleIAAData.defaultAdHtmlUrl)
        if (!defaultAdHtmlJI.isSuccess)
        {
            val message = defaultAdHtmlJI.message
            val resultData = AdResultData()
            resultData.status = 0
            resultData.errorCode = -5100
            resultData.message = message
            AdCallbackUtils.sendResult(resultData, callback)
            return
        }
        joypleIAAData.defaultAdHtml = defaultAdHtmlJI.data as File?

        // VIDEO
        val defaultVideoJI = CacheFileLoader.loadCachedFile(activity, joypleIAAData.defaultAdVideoUrl)
        if (!defaultVideoJI.isSuccess)
        {
            val message = defaultVideoJI.message
            val resultData = AdResultData()
            resultData.status = 0
            resultData.errorCode = -5100
            resultData.message = message
            AdCallbackUtils.sendResult(resultData, callback)
            return
        }
        joypleIAAData.defaultLocalVideoPath = defaultVideoJI.data as File?
    }

    // No setup is done here. init always reports status 1.
    override fun init(activity: Activity): AdResultWrapper
    {
        val resultData = AdResultData()
        resultData.status = 1
        return AdResultWrapper(resultData)
    }

    override fun loadRewardedAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((wrapper: AdResultWrapper) -> Unit))
    {
        loadAd<JoypleMediationRewardedAd>(activity, joypleIAAData, { uniqId ->

            val rewardedAd = JoypleMediationRewardedAd(uniqId, joypleIAAData)

            // Callback Success
            val resultData = AdCallbackUtils.createResultData(callback)
            resultData.status = 1
            resultData.data = rewardedAd
            AdCallbackUtils.sendResult(resultData, callback)

        }, callback)
    }

    override fun loadInterstitialAd(activity: Activity, joypleIAAData: JoypleIAAData, callback: ((wrapper: AdResultWrapper) -> Unit))
    {
        loadAd<JoypleMediationInterstitialAd>(activity, joypleIAAData, { uniqId ->

            val interstitialAd = JoypleMediationInterstitialAd(uniqId, joypleIAAData)

            // Callback Success
            val resultData = AdCallbackUtils.createResultData(callback)
            resultData.status = 1
            resultData.data = interstitialAd
            AdCallbackUtils.sendResult(resultData, callback)

        }, callback)
    }

    override fun showMediationDebugger(context: Context)
    {
        // Do nothing
    }
}
