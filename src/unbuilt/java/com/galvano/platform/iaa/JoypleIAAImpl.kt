package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.ad.JoypleBaseAd
import com.galvano.platform.iaa.gdpr.GDPRManager
import com.galvano.platform.iaa.gdpr.GDPRMediationInterstitialAd
import com.galvano.platform.iaa.gdpr.GDPRMediationRewardedAd
import com.galvano.platform.iaa.joyple.JoypleMediationImpl
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAADataFactory
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AdCallbackUtils
import unnamed.AtomicFlag
import unnamed.ConfigStore
import unnamed.JoypleResult
import unnamed.JoypleResultBuilder
import unnamed.MutexLock
import unnamed.ResultFactory
import unnamed.StringUtil
import unnamed.tagString

class JoypleIAAImpl : IJoypleIAAHelper {

    override fun canRequestAds(): Boolean {
        return GDPRManager.canRequestAds()
    }

    companion object {
        private val TAG = JoypleIAAImpl::class.java.tagString()

        private const val ADMOB_ADPTER_PATH = "com.galvano.platform.iaa.admob.AdmobMediationImpl"
        private const val MAX_ADPTER_PATH = "com.galvano.platform.iaa.max.MaxMediationImpl"

        /**
         * Kotlin's default lazy is synchronized, so only one instance is created across threads.
         */
        private val instanceDelegate = lazy { JoypleIAAImpl() }

        @JvmStatic
        val instance: JoypleIAAImpl
            get() {
                return instanceDelegate.value
            }
    }


    private val _adNetworkHelperList = HashMap<AdNetworkType, IJoypleIAAAdapter>()

    @Throws(Exception::class)
    private fun getIAAAdpter(adNetworkType: AdNetworkType): IJoypleIAAAdapter {
        val adapterPath: String
        when (adNetworkType) {
            // Every type other than MAX, including unknown ones, resolves to the AdMob adapter
            // class.
            AdNetworkType.MAX -> adapterPath = MAX_ADPTER_PATH
            else -> adapterPath = ADMOB_ADPTER_PATH
        }

        // The adapter class is looked up by name and needs a public no-argument constructor; a
        // missing class throws here and is caught by the caller.
        val cls: Class<*> = Class.forName(adapterPath)
        val iiajc = cls.getConstructor().newInstance()
        return iiajc as IJoypleIAAAdapter
    }

    override fun init(activity: Activity, callback: (JoypleResult) -> Unit) {
        JoypleLogger.info("$TAG Init Version ${GDPRManager.isPrivacyOptionsRequirement()},${GDPRManager.canRequestAds()}")
        JoypleIAAServerApi.init { jrForServer ->
            if (!jrForServer.success) {
                val builder = JoypleResultBuilder()
                builder.status = 0
                return@init callback(
                    ResultFactory.errorOf(builder, jrForServer.errorCode, jrForServer.errorMessage, jrForServer.errorData, builder)
                )
            }

            val jrForGDPR = GDPRManager.init(activity)
            if (!jrForGDPR.success) {
                val builder = AdCallbackUtils.newBuilder(callback)
                builder.status = 0
                return@init callback(
                    ResultFactory.errorOf(builder, jrForGDPR.errorCode, jrForGDPR.errorMessage, jrForGDPR.errorData, builder)
                )
            }

            // Registered before the server list is read, so default video entries have an adapter
            // even when the list is empty or every network fails.
            if (_adNetworkHelperList[AdNetworkType.JOYPLE] == null) {
                _adNetworkHelperList[AdNetworkType.JOYPLE] = JoypleMediationImpl()
            }

            // Missing or non-object data yields an empty array, so init succeeds with an empty
            // status list.
            val serverData = jrForServer.data as JSONObject?
            val adNetworkTypeIntArray = serverData?.optJSONArray("ad_network_types") ?: JSONArray()
            val result = ArrayList<AdNetworkAdapterStatus>()

            for(idx in 0 until adNetworkTypeIntArray.length()) {
                val adNetworkType = AdNetworkType.fromInt(adNetworkTypeIntArray.optInt(idx))

                try {
                    // Duplicate types in the list reuse the cached adapter but call init on it
                    // again.
                    val iaaAdapter = _adNetworkHelperList[adNetworkType] ?: getIAAAdpter(adNetworkType).also {
                        _adNetworkHelperList[adNetworkType] = it
                    }

                    iaaAdapter.init(activity).also { jr ->
                        result.add(AdNetworkAdapterStatus(adNetworkType, jr.errorMessage))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failing adapter is reported in the list instead of failing init; status
                    // stays 1 even if every adapter failed.
                    result.add(AdNetworkAdapterStatus(adNetworkType, "Not Found ${e.message}"))
                }
            }

            val resultFinal = JoypleResultBuilder()
            resultFinal.status = 1
            resultFinal.data = result
            AdCallbackUtils.deliver(resultFinal, callback)
        }
    }

    private fun <T : JoypleBaseAd> loadJoypleAd(
        activity: Activity, adFormatType: AdFormatType, joypleUnitId: String,
        loadAd: (IJoypleIAAAdapter, JoypleIAAData, (JoypleResult) -> Unit) -> Unit,
        loadGdprAd: (JoypleIAAData) -> Unit,
        returnFn: (JoypleResult) -> Unit
    ) {
        JoypleIAAUtils.settingTestMcc(activity)
        JoypleIAAServerApi.loadJoypleAd(joypleUnitId) { jr ->
            if (!jr.success) {
                val builder = AdCallbackUtils.newBuilder(returnFn)
                builder.status = 0
                return@loadJoypleAd returnFn(
                    ResultFactory.errorOf(builder, jr.errorCode, jr.errorMessage, jr.errorData, builder)
                )
            }

            val iaaDataList = JoypleIAADataFactory.create(joypleUnitId, jr.data as JSONObject?)
            if (iaaDataList.isEmpty()) {
                val builder = AdCallbackUtils.newBuilder(returnFn)
                builder.status = 0
                builder.errorCode = -5004
                builder.errorMessage = "IAA Data Not Found"
                return@loadJoypleAd AdCallbackUtils.deliver(builder, returnFn)
            }
            // Only the first entry's format is checked; the remaining entries are assumed to share
            // it.
            if (iaaDataList.first().adFormatType != adFormatType) {
                val builder = AdCallbackUtils.newBuilder(returnFn)
                builder.status = 0
                builder.errorCode = -5004
                builder.errorMessage = "Not Match AdFormatType"
                return@loadJoypleAd AdCallbackUtils.deliver(builder, returnFn)
            }


            // Without ad consent no network is asked; the caller gets a consent-form ad wrapping
            // only the first entry, and the server log of failed loads is skipped.
            if (!GDPRManager.canRequestAds()) {
                return@loadJoypleAd loadGdprAd(iaaDataList.first())
            }

            // Tries each ad source in order and stops at the first one that loads
            var adHelperResult: JoypleResult? = null
            // The list is non-empty here, so at least one attempt runs and adHelperResult is never
            // null after the loop.
            for (iaaData in iaaDataList) {
                adHelperResult = tryToLoadAd<T>(iaaData, loadAd)
                if (adHelperResult.success) {
                    return@loadJoypleAd returnFn(adHelperResult)
                }

                // A failure is logged per source before the next one is tried, so a later success
                // still leaves earlier failures recorded.
                JoypleIAAServerApi.logEventWithLoadFailed(iaaData, adHelperResult)
            }

            if (adHelperResult != null) {
                // When every source fails, only the last failure's message is kept, under the
                // general -5004 code.
                val builder = JoypleResultBuilder()
                builder.status = 0
                builder.errorCode = -5004
                builder.errorMessage = adHelperResult.errorMessage
                AdCallbackUtils.deliver(builder, returnFn)
            }
        }
    }

    private fun <T : JoypleBaseAd> tryToLoadAd(
        iaaData: JoypleIAAData, loadAd: (IJoypleIAAAdapter, JoypleIAAData, (JoypleResult) -> Unit) -> Unit
    ): JoypleResult {
        // Default video entries always go to the JOYPLE adapter, which init registers before any
        // server-listed network.
        val currentAdNetworkType = if (iaaData.isDefaultVideo) AdNetworkType.JOYPLE else iaaData.adNetworkType
        val iaaAdapter = _adNetworkHelperList[currentAdNetworkType]
        // A missing adapter is returned as a failure rather than thrown, so the loop moves on to
        // the next source.
        if (iaaAdapter == null) {
            val builder = JoypleResultBuilder()
            builder.status = 0
            builder.errorCode = -5104
            builder.errorMessage = "IAA Adapter Not Found"
            return JoypleResult(builder)
        }

        // Blocks until the adapter reports its load result
        val mutexLock = MutexLock()
        // The wait makes sources load strictly one at a time in list order; the next one starts
        // only after this adapter answers.
        loadAd(iaaAdapter, iaaData) { result ->
            mutexLock.setResult(result)
            mutexLock.release()
        }
        mutexLock.await()
        val jr = mutexLock.result

        return jr as JoypleResult
    }

    override fun isPrivacyOptionsRequirement(): Boolean {
        return GDPRManager.isPrivacyOptionsRequirement()
    }

    override fun loadInterstitialAd(activity: Activity, joypleUnitId: String, callback: (JoypleResult) -> Unit) {
        // Passes only the first result on to the caller
        val callFlag = AtomicFlag(0)
        val onceCallback: (JoypleResult) -> Unit = { result ->
            if (callFlag.compareAndSet(0, 1)) {
                callback(result)
            }
        }
        loadJoypleAd<JoypleBaseAd>(activity, AdFormatType.INTERSTITIAL, joypleUnitId, { adapter, iaaData, fn ->
            adapter.loadInterstitialAd(activity, iaaData, fn)
        }, { iaaData ->
            val ad = GDPRMediationInterstitialAd(iaaData)
            val builder = JoypleResultBuilder()
            builder.status = 1
            builder.data = ad
            AdCallbackUtils.deliver(builder, onceCallback)
        }, onceCallback)
    }

    override fun loadRewardedAd(activity: Activity, joypleUnitId: String, callback: (JoypleResult) -> Unit) {
        // Passes only the first result on to the caller
        val callFlag = AtomicFlag(0)
        val onceCallback: (JoypleResult) -> Unit = { result ->
            if (callFlag.compareAndSet(0, 1)) {
                callback(result)
            }
        }
        loadJoypleAd<JoypleBaseAd>(activity, AdFormatType.REWARDED, joypleUnitId, { adapter, iaaData, fn ->
            adapter.loadRewardedAd(activity, iaaData, fn)
        }, { iaaData ->
            val ad = GDPRMediationRewardedAd(iaaData)
            val builder = JoypleResultBuilder()
            builder.status = 1
            builder.data = ad
            AdCallbackUtils.deliver(builder, onceCallback)
        }, onceCallback)
    }

    override fun showMediationDebugger(context: Context, adNetworkType: AdNetworkType) {
        val branch = ConfigStore.getInstance().getString("branch")
        // The debugger opens only on builds whose branch contains "joyple-qa"; elsewhere, and for
        // unregistered types, the call does nothing.
        if (!StringUtil.isNullOrEmpty(branch) && branch.contains("joyple-qa")) {
            val adapter = _adNetworkHelperList[adNetworkType]
            if (adapter != null) {
                adapter.showMediationDebugger(context)
            }
        }
    }

    override fun logAdSkipEvent(adSkipType: AdSkipEventType, placement: String) {
        JoypleIAAServerApi.logAdSkipEvent(adSkipType, placement)
    }
    override fun showPrivacyOptionsForm(activity: Activity, callback: (JoypleResult) -> Unit) {
        return GDPRManager.showPrivacyOptionsForm(activity, callback)
    }
}
