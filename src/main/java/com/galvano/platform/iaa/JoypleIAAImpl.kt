/*
 * Runs in-app ads through one lazily created singleton. init fetches server settings and runs
 * GDPRManager, then builds and initialises one adapter per ad network type the server lists,
 * keeping them in a shared map. The load methods fetch a unit's ad sources from the server. They
 * return a GDPR placeholder ad when ads may not be requested; otherwise they try the cached
 * adapters one source at a time, blocking on each until it answers. Loads can only use adapters
 * that init has put in the map, so init must succeed first.
 */
package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.MutexLock
import com.galvano.platform.iaa.ad.JoypleBaseAd
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.gdpr.GDPRManager
import com.galvano.platform.iaa.gdpr.GDPRMediationInterstitialAd
import com.galvano.platform.iaa.gdpr.GDPRMediationRewardedAd
import com.galvano.platform.iaa.joyple.JoypleMediationImpl
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus
import com.galvano.platform.iaa.model.JoypleIAAData
import com.galvano.platform.iaa.model.JoypleIAADataFactory
import com.galvano.platform.iaa.net.JoypleIAAServerApi
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import unnamed.ClassTagUtils

class JoypleIAAImpl : IJoypleIAAHelper {

    override fun canRequestAds(): Boolean {
        return GDPRManager.canRequestAds()
    }

    companion object {
        private val TAG = ClassTagUtils.getTag(JoypleIAAImpl::class.java)

        private const val ADMOB_ADPTER_PATH = "com.galvano.platform.iaa.admob.AdmobMediationImpl"
        private const val MAX_ADPTER_PATH = "com.galvano.platform.iaa.max.MaxMediationImpl"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads of instance get the
         * same object.
         */
        private val instanceDelegate = lazy { JoypleIAAImpl() }

        @JvmStatic
        val instance: JoypleIAAImpl
            get() {
                return instanceDelegate.value
            }
    }


    /**
     * Adapter cache keyed by network type; init fills it and tryToLoadAd and showMediationDebugger
     * only read it, so an unlisted type has no adapter.
     */
    private val _adNetworkHelperList = HashMap<AdNetworkType, IJoypleIAAAdapter>()

    /**
     * Only MAX maps to its own path; every other type, JOYPLE included, gets the other path.
     * Class.forName throws when that adapter class is not on the classpath, and init catches it.
     */
    @Throws(Exception::class)
    private fun getIAAAdpter(adNetworkType: AdNetworkType): IJoypleIAAAdapter {
        val adapterPath: String
        when (adNetworkType) {
            AdNetworkType.MAX -> adapterPath = MAX_ADPTER_PATH
            else -> adapterPath = ADMOB_ADPTER_PATH
        }

        val cls: Class<*> = Class.forName(adapterPath)
        val iiajc = cls.getConstructor().newInstance()
        return iiajc as IJoypleIAAAdapter
    }

    /**
     * Reports success with one status per listed network even when some adapters fail, and fails
     * only when the server or GDPR step fails.
     */
    override fun init(activity: Activity, callback: (JoypleResult<List<AdNetworkAdapterStatus>>) -> Unit) {
        JoypleLogger.info("$TAG Init Version ${GDPRManager.isPrivacyOptionsRequirement()},${GDPRManager.canRequestAds()}")
        JoypleIAAServerApi.init { jrForServer ->
            if (!jrForServer.isSuccess) {
                return@init callback(JoypleResult.GetFailResult(jrForServer))
            }

            val jrForGDPR = GDPRManager.init(activity)
            if (!jrForGDPR.isSuccess) {
                return@init callback(JoypleResult.GetFailResult(jrForGDPR))
            }

            // The JOYPLE adapter is registered whatever the server lists, since tryToLoadAd sends
            // default-video sources to it.
            if (_adNetworkHelperList[AdNetworkType.JOYPLE] == null) {
                _adNetworkHelperList[AdNetworkType.JOYPLE] = JoypleMediationImpl()
            }

            val serverData = jrForServer.content
            // A missing array gives an empty list, so only the JOYPLE adapter exists and the
            // callback gets no statuses.
            val adNetworkTypeIntArray = serverData?.optJSONArray("ad_network_types") ?: JSONArray()
            val result = ArrayList<AdNetworkAdapterStatus>()

            for(idx in 0 until adNetworkTypeIntArray.length()) {
                val adNetworkType = AdNetworkType.fromInt(adNetworkTypeIntArray.optInt(idx))

                try {
                    // A duplicated type reuses the cached adapter, runs its init again and adds a
                    // second status entry.
                    val iaaAdapter = _adNetworkHelperList[adNetworkType] ?: getIAAAdpter(adNetworkType).also {
                        _adNetworkHelperList[adNetworkType] = it
                    }

                    iaaAdapter.init(activity).also { jr ->
                        result.add(AdNetworkAdapterStatus(adNetworkType, jr.errorMessage))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Catching here keeps one missing or failing adapter from stopping the loop
                    // over the rest.
                    result.add(AdNetworkAdapterStatus(adNetworkType, "Not Found ${e.message}"))
                }
            }

            callback(JoypleResult.GetSuccessResult<List<AdNetworkAdapterStatus>>(result))
        }
    }

    private fun <T : JoypleBaseAd> loadJoypleAd(
        activity: Activity, adFormatType: AdFormatType, joypleUnitId: String,
        loadAd: (IJoypleIAAAdapter, JoypleIAAData, (JoypleResult<T>) -> Unit) -> Unit,
        loadGdprAd: (JoypleIAAData) -> Unit,
        returnFn: (JoypleResult<T>) -> Unit
    ) {
        JoypleIAAUtils.settingTestMcc(activity)
        JoypleIAAServerApi.loadJoypleAd(joypleUnitId) { jr ->
            if (!jr.isSuccess) {
                return@loadJoypleAd returnFn(JoypleResult.GetFailResult(jr))
            }

            val iaaDataList = JoypleIAADataFactory.create(joypleUnitId, jr.content)
            if (iaaDataList.isEmpty()) {
                return@loadJoypleAd returnFn(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_LOAD_AD, "IAA Data Not Found"))
            }
            // Only the first source's format is checked against the requested one; later sources
            // are assumed to match.
            if (iaaDataList.first().adFormatType != adFormatType) {
                return@loadJoypleAd returnFn(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_LOAD_AD, "Not Match AdFormatType"))
            }


            // Without consent to request ads, no adapter is tried and the caller gets a GDPR ad
            // built from the first source.
            if (!GDPRManager.canRequestAds()) {
                return@loadJoypleAd loadGdprAd(iaaDataList.first())
            }

            // Tries each ad source in order and stops at the first one that loads
            var adHelperResult: JoypleResult<T>? = null
            for (iaaData in iaaDataList) {
                adHelperResult = tryToLoadAd<T>(iaaData, loadAd)
                if (adHelperResult.isSuccess) {
                    return@loadJoypleAd returnFn(adHelperResult)
                }

                JoypleIAAServerApi.logEventWithLoadFailed(iaaData, adHelperResult)
            }

            // iaaDataList is known to be non-empty here, so this reports the last source's error
            // message after every source has failed.
            if (adHelperResult != null) {
                returnFn(JoypleResult.GetFailResult(JoypleIAAErrorCode.FAIL_LOAD_AD, adHelperResult.errorMessage))
            }
        }
    }

    /**
     * Returns a failure without calling loadAd when no adapter is cached for the type, which lets
     * the caller move on to the next source.
     */
    private fun <T : JoypleBaseAd> tryToLoadAd(
        iaaData: JoypleIAAData, loadAd: (IJoypleIAAAdapter, JoypleIAAData, (JoypleResult<T>) -> Unit) -> Unit
    ): JoypleResult<T> {
        // Example: a source with isDefaultVideo set and adNetworkType MAX is loaded through the
        // JOYPLE adapter.
        val currentAdNetworkType = if (iaaData.isDefaultVideo) AdNetworkType.JOYPLE else iaaData.adNetworkType
        val iaaAdapter = _adNetworkHelperList[currentAdNetworkType]
        if (iaaAdapter == null) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_JOYPLE_IAA_ADAPTER, "IAA Adapter Not Found")
        }

        // Blocks until the adapter reports its load result
        val mutexLock = MutexLock.CreateLock<JoypleResult<T>>()
        loadAd(iaaAdapter, iaaData) { result ->
            mutexLock.unlockWithContent(result)
        }
        // Holds the server callback's thread until unlockWithContent runs, so sources are tried
        // strictly one after another.
        mutexLock.lock()
        val jr = mutexLock.content

        return jr
    }

    override fun isPrivacyOptionsRequirement(): Boolean {
        return GDPRManager.isPrivacyOptionsRequirement()
    }

    override fun loadInterstitialAd(activity: Activity, joypleUnitId: String, callback: (JoypleResult<JoypleInterstitialAd>) -> Unit) {
        // Passes only the first result on to the caller
        val callFlag = AtomicInteger(0)
        val onceCallback: (JoypleResult<JoypleInterstitialAd>) -> Unit = { result ->
            if (callFlag.compareAndSet(0, 1)) {
                callback(result)
            }
        }
        // Both the GDPR path and returnFn go through onceCallback, so a late second result is
        // dropped.
        loadJoypleAd<JoypleInterstitialAd>(activity, AdFormatType.INTERSTITIAL, joypleUnitId, { adapter, iaaData, fn ->
            adapter.loadInterstitialAd(activity, iaaData, fn)
        }, { iaaData ->
            val ad = GDPRMediationInterstitialAd(iaaData)
            onceCallback(JoypleResult.GetSuccessResult<JoypleInterstitialAd>(ad))
        }, onceCallback)
    }

    override fun loadRewardedAd(activity: Activity, joypleUnitId: String, callback: (JoypleResult<JoypleRewardedAd>) -> Unit) {
        // Passes only the first result on to the caller
        val callFlag = AtomicInteger(0)
        val onceCallback: (JoypleResult<JoypleRewardedAd>) -> Unit = { result ->
            if (callFlag.compareAndSet(0, 1)) {
                callback(result)
            }
        }
        // Same flow as loadInterstitialAd, but with the rewarded format check, the adapter's
        // rewarded load and a GDPR rewarded ad.
        loadJoypleAd<JoypleRewardedAd>(activity, AdFormatType.REWARDED, joypleUnitId, { adapter, iaaData, fn ->
            adapter.loadRewardedAd(activity, iaaData, fn)
        }, { iaaData ->
            val ad = GDPRMediationRewardedAd(iaaData)
            onceCallback(JoypleResult.GetSuccessResult<JoypleRewardedAd>(ad))
        }, onceCallback)
    }

    override fun showMediationDebugger(context: Context, adNetworkType: AdNetworkType) {
        val branch = JoypleServer.getInstance().branchUrl
        // The debugger opens only when the server branch URL is non-empty and contains
        // "joyple-qa"; otherwise, or when no adapter of that type is cached, nothing happens.
        if (!branch.isNullOrEmpty() && branch.contains("joyple-qa")) {
            val adapter = _adNetworkHelperList[adNetworkType]
            if (adapter != null) {
                adapter.showMediationDebugger(context)
            }
        }
    }

    /**
     * Forwards straight to the server API; no adapter is involved.
     */
    override fun logAdSkipEvent(adSkipType: AdSkipEventType, placement: String) {
        JoypleIAAServerApi.logAdSkipEvent(adSkipType, placement)
    }
    /**
     * Passes the callback straight to GDPRManager, which decides when it is called.
     */
    override fun showPrivacyOptionsForm(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        return GDPRManager.showPrivacyOptionsForm(activity, callback)
    }
}
