package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galvano.platform.common.log.JoypleLogger
import unnamed.AdCallbackUtils
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.ArrayUtils
import unnamed.ClassTagUtils
import unnamed.ServerConfig
import unnamed.StringUtil

/**
 * Shared singleton reached through Instance. Each ad type is held to one request in flight at a
 * time, and loads stay blocked until init reports success.
 */
class JoypleIAAService private constructor() {
    private var _isInitialized = false

    // Single lock object for all async operations
    private val _asyncInProgressLock = Object()

    // Separate flags for different async operations
    private var _asyncInProgressInit = false
    private var _asyncInProgressRewarded = false
    private var _asyncInProgressInterstitial = false

    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    private var _joypleIAAHelper: IJoypleIAAHelper? = null

    fun setVolume(volume: Float) {
        // Clamps to 0..1 before storing in ServerConfig.zoomLevel, so 1.5 becomes 1.0 and -0.2
        // becomes 0.0.
        ServerConfig.instance.zoomLevel = when {
            volume <= 0.0f -> 0.0f
            volume >= 1.0f -> 1.0f
            else -> volume
        }
    }

    fun setUserInfo(
        userKey: String?,
        characterId: String?
    ) {
        // checkLoadAd requires countryCodeOverride to be non-empty, so loads fail with -5002 until
        // this is called with a non-empty userKey.
        ServerConfig.instance.apply {
            countryCodeOverride = userKey
            serviceCode = characterId
        }
    }

    /**
     * Returns false without changing state if this type is already running. Every true result must
     * be paired with flagEndAsync on every exit path, or later calls of that type keep getting
     * -5017.
     */
    private fun flagStartAsync(asyncType: AsyncType): Boolean {
        synchronized(_asyncInProgressLock) {
            when (asyncType) {
                AsyncType.INIT -> {
                    if (_asyncInProgressInit) return false
                    _asyncInProgressInit = true
                }
                AsyncType.REWARDED -> {
                    if (_asyncInProgressRewarded) return false
                    _asyncInProgressRewarded = true
                }
                AsyncType.INTERSTITIAL -> {
                    if (_asyncInProgressInterstitial) return false
                    _asyncInProgressInterstitial = true
                }
            }
            JoypleLogger.debugFormatted(TAG, "Starting async operation: $asyncType")
            return true
        }
    }

    internal fun flagEndAsync(asyncType: AsyncType) {
        synchronized(_asyncInProgressLock) {
            when (asyncType) {
                AsyncType.INIT -> _asyncInProgressInit = false
                AsyncType.REWARDED -> _asyncInProgressRewarded = false
                AsyncType.INTERSTITIAL -> _asyncInProgressInterstitial = false
            }
        }
    }

    fun canRequestAds(): Boolean {
        // Before init has loaded the helper, this reports true.
        return _joypleIAAHelper?.canRequestAds() ?: true
    }

    enum class AsyncType {
        INIT,
        REWARDED,
        INTERSTITIAL;
    }

    // Resolves the core implementation's singleton by reflection
    @Suppress("UNCHECKED_CAST")
    private fun getJoypleIAAHelper(): IJoypleIAAHelper {
        // Throws if the core class is not on the classpath; init turns that into -5008.
        val clazz = Class.forName(JOYPLE_IAA_CORE_PATH)
        val getInstanceMethod = clazz.getMethod("getInstance")
        // getInstance is static, so it is invoked with a null receiver.
        return getInstanceMethod.invoke(null) as IJoypleIAAHelper
    }

    fun init(
        activity: Activity?,
        callback: (AdResultWrapper) -> Unit
    ) {
        // Checked before taking the INIT flag, so this early return leaves nothing to release.
        if (activity == null) {
            val adResultData = AdResultData().apply {
                status = 0
                errorCode = -601
                message = "Activity is Null"
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        if (!flagStartAsync(AsyncType.INIT)) {
            val adResultData = AdResultData().apply {
                status = 0
                errorCode = -5017
                message = "The API has been called redundantly."
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        try {
            // Reflection runs only until a helper is stored; later init calls reuse it.
            _joypleIAAHelper = _joypleIAAHelper ?: getJoypleIAAHelper()
        } catch (e: Exception) {
            e.printStackTrace()
            AdCallbackUtils.logError(TAG, "Not Found JoypleIAACore!!")

            // The flag must be cleared here, or every later init would fail as redundant.
            flagEndAsync(AsyncType.INIT)
            val adResultData = AdResultData().apply {
                status = 0
                errorCode = -5008
                message = "Not Found JoypleIAACore!!"
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        _joypleIAAHelper?.init(activity) { adResultWrapper ->
            flagEndAsync(AsyncType.INIT)
            // Loads are accepted only after a successful init, and a failed re-init turns them off
            // again. The flag is cleared before the callback is posted to the main thread.
            _isInitialized = adResultWrapper.success
            _uiThreadHandler.post {
                callback(adResultWrapper)
            }
        }
    }

    fun logAdSkipEvent(
        adbSkipEventType: AdSkipEventType,
        placement: String
    ): Unit? {
        // Returns null when no helper has been loaded.
        return _joypleIAAHelper?.logAdSkipEvent(adbSkipEventType, placement)
    }

    fun loadInterstitialAd(
        activity: Activity?,
        joypleUnitId: String?,
        callback: (AdResultWrapper) -> Unit
    ) {
        // The flag is taken before validation, so a failed check below must release it.
        if (!flagStartAsync(AsyncType.INTERSTITIAL)) {
            val adResultData = AdResultData().apply {
                status = 0
                errorCode = -5017
                message = "The API has been called redundantly."
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        val checkResult = checkLoadAd(activity, joypleUnitId)
        if (!checkResult.success) {
            flagEndAsync(AsyncType.INTERSTITIAL)
            val adResultData: AdResultData= AdResultData().apply {
                status = 0
            }
            // Validation errors are delivered directly on the caller's thread. Only helper results
            // are posted to the main thread.
            callback(
                ArrayUtils.toResult(
                    adResultData,
                    checkResult.code,
                    checkResult.message,
                    checkResult.data,
                    adResultData
                )
            )
            return
        }

        // checkLoadAd succeeds only when activity and joypleUnitId are non-null and init has
        // succeeded, which requires a stored helper.
        _joypleIAAHelper?.loadInterstitialAd(
            activity!!,
            joypleUnitId!!
        ) { adResultWrapper ->
            flagEndAsync(AsyncType.INTERSTITIAL)
            _uiThreadHandler.post {
                callback(adResultWrapper)
            }
        }
    }

    fun loadRewardedAd(
        activity: Activity?,
        joypleUnitId: String?,
        callback: (AdResultWrapper) -> Unit
    ) {
        if (!flagStartAsync(AsyncType.REWARDED)) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5017
                message = "The API has been called redundantly."
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        // Same flag discipline as loadInterstitialAd, using the REWARDED flag.
        val checkResult = checkLoadAd(activity, joypleUnitId)
        if (!checkResult.success) {
            flagEndAsync(AsyncType.REWARDED)
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
            }
            callback(
                ArrayUtils.toResult(
                    adResultData,
                    checkResult.code,
                    checkResult.message,
                    checkResult.data,
                    adResultData
                )
            )
            return
        }

        _joypleIAAHelper?.loadRewardedAd(
            activity!!,
            joypleUnitId!!
        ) { adResultWrapper ->
            flagEndAsync(AsyncType.REWARDED)
            _uiThreadHandler.post {
                callback(adResultWrapper)
            }
        }
    }

    fun isPrivacyOptionsRequirement(): Boolean {
        return _joypleIAAHelper?.isPrivacyOptionsRequirement() ?: false
    }

    fun showMediationDebugger(
        context: Context,
        adNetworkType: AdNetworkType
    ): Unit? {
        return _joypleIAAHelper?.showMediationDebugger(context, adNetworkType)
    }

    fun showPrivacyOptionsForm(
        activity: Activity?,
        callback: (AdResultWrapper) -> Unit
    ) {
        if (activity == null) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -601
                message = "Activity is Null"
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        if (!_isInitialized) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5012
                message = "Joyple IAA Not Init!!"
            }
            AdCallbackUtils.sendResult(adResultData, callback)
            return
        }

        // No async flag applies here, and the result is passed through without posting to the main
        // thread.
        _joypleIAAHelper?.showPrivacyOptionsForm(activity) { adResultWrapper ->
            callback(adResultWrapper)
        }
    }

    /**
     * Checks run in order and the first failure decides the error code. Null arguments report
     * -5000 even before init is checked.
     */
    private fun checkLoadAd(activity: Activity?, joypleUnitId: String?): AdResultWrapper {
        if (activity == null || joypleUnitId == null) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5000
                message = "Invalid parameter: activity or joypleUnitId is null."
            }
            return AdResultWrapper(adResultData)
        }

        if (!_isInitialized) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5012
                message = "Joyple IAA Not Init!!"
            }
            return AdResultWrapper(adResultData)
        }

        // Null is already excluded above, so this rejects an empty unit id.
        if (StringUtil.isNullOrEmpty(joypleUnitId)) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5001
                message = "Ad unitId is null!!"
            }
            return AdResultWrapper(adResultData)
        }

        if (StringUtil.isNullOrEmpty(ServerConfig.instance.countryCodeOverride)) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5002
                message = "userkey is null!!"
            }
            return AdResultWrapper(adResultData)
        }

        if (StringUtil.isNullOrEmpty(ServerConfig.instance.memberInfo)) {
            val adResultData: AdResultData = AdResultData().apply {
                status = 0
                errorCode = -5003
                message = "joypleGameCharacter is null!!"
            }
            return AdResultWrapper(adResultData)
        }

        val adResultData: AdResultData = AdResultData().apply {
            status = 1
        }
        return AdResultWrapper(adResultData)
    }

    companion object {
        private const val JOYPLE_IAA_CORE_PATH = "com.galvano.platform.iaa.JoypleIAAImpl"
        private val TAG = ClassTagUtils.tagOf(JoypleIAAService::class.java)

        @JvmStatic
        val Instance: JoypleIAAService by lazy { JoypleIAAService() }
    }
}
