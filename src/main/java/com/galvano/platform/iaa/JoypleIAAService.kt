/*
 * Fronts in-app advertising for callers: init resolves an IJoypleIAAHelper implementation by
 * reflection. Init, interstitial and rewarded loads, the privacy form and the mediation debugger
 * are then forwarded to that helper. A shared lock guards one in-progress flag per AsyncType, so
 * each kind of request runs at most once at a time. A repeat call fails with DUPLICATGE_API until
 * the helper's callback clears the flag. Loads need a successful init first, plus the unit id and
 * user data that checkLoadAd verifies. Init and load results are posted to the main thread before
 * they reach the caller.
 */
package com.galvano.platform.iaa

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.ad.JoypleInterstitialAd
import com.galvano.platform.iaa.ad.JoypleRewardedAd
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus
import unnamed.ClassTagUtils

class JoypleIAAService private constructor() {
    /**
     * Set only from the helper's init result, so a later failed init turns it back to false.
     * checkLoadAd and showPrivacyOptionsForm refuse to work while it is false.
     */
    private var _isInitialized = false

    // Single lock object for all async operations
    private val _asyncInProgressLock = Object()

    // Separate flags for different async operations
    private var _asyncInProgressInit = false
    /**
     * Each flag stays true from a successful flagStartAsync until the matching flagEndAsync. So
     * INIT, REWARDED and INTERSTITIAL requests can overlap one another, but none can overlap
     * itself.
     */
    private var _asyncInProgressRewarded = false
    private var _asyncInProgressInterstitial = false

    /**
     * Bound to the main looper so init and load callbacks reach the caller on the UI thread,
     * whatever thread the helper calls back on.
     */
    private val _uiThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Null until init first resolves it, and kept afterwards. Until then, calls made through ?. do
     * nothing and return null or their stated default.
     */
    private var _joypleIAAHelper: IJoypleIAAHelper? = null

    fun setVolume(volume: Float) {
        // Clamps to 0..1 before storing it as the IAA volume, so 1.5 becomes 1.0 and -0.2
        // becomes 0.0.
        JoypleGameInfoManager.GetInstance().iaaVolume = when {
            volume <= 0.0f -> 0.0f
            volume >= 1.0f -> 1.0f
            else -> volume
        }
    }

    fun setUserInfo(
        userKey: String?,
        characterId: String?
    ) {
        // checkLoadAd requires an IAA user key (the login user key when none is set here), so
        // loads fail with -5002 until one is known.
        JoypleGameInfoManager.GetInstance().setUserInfo(userKey, characterId)
    }

    /**
     * A test-and-set under the lock: it returns false without changing anything when the flag for
     * asyncType is already set, and otherwise sets it and returns true. Every caller that gets
     * true must reach flagEndAsync on each exit path, or that kind of request stays rejected.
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
        // Before init the helper is null, so this reports true.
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
        // A missing class throws here, and so does a result that is not an IJoypleIAAHelper. init
        // catches both as Exception and reports NOT_FOUND_JOYPLE_IAA_CORE.
        val clazz = Class.forName(JOYPLE_IAA_CORE_PATH)
        val getInstanceMethod = clazz.getMethod("getInstance")
        return getInstanceMethod.invoke(null) as IJoypleIAAHelper
    }

    fun init(
        activity: Activity?,
        callback: (JoypleResult<List<AdNetworkAdapterStatus>>) -> Unit
    ) {
        // Checked before the flag is taken, so a null activity never blocks a later init.
        if (activity == null) {
            callback(JoypleResult.GetFailResult(-601, "Activity is Null"))
            return
        }

        if (!flagStartAsync(AsyncType.INIT)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.DUPLICATGE_API, "The API has been called redundantly."))
            return
        }

        try {
            // A helper resolved by an earlier init is reused, so reflection runs only until it
            // first succeeds.
            _joypleIAAHelper = _joypleIAAHelper ?: getJoypleIAAHelper()
        } catch (e: Exception) {
            e.printStackTrace()
            JoypleLogger.error(TAG + "Not Found JoypleIAACore!!")

            // Releases the flag before reporting, so the caller can retry init.
            flagEndAsync(AsyncType.INIT)
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_FOUND_JOYPLE_IAA_CORE, "Not Found JoypleIAACore!!"))
            return
        }

        _joypleIAAHelper?.init(activity) { adResultWrapper ->
            flagEndAsync(AsyncType.INIT)
            // The flag is cleared before the result is posted, so a callback that retries init at
            // once is not rejected as a duplicate.
            _isInitialized = adResultWrapper.isSuccess
            _uiThreadHandler.post {
                callback(adResultWrapper)
            }
        }
    }

    fun logAdSkipEvent(
        adbSkipEventType: AdSkipEventType,
        placement: String
    ): Unit? {
        return _joypleIAAHelper?.logAdSkipEvent(adbSkipEventType, placement)
    }

    fun loadInterstitialAd(
        activity: Activity?,
        joypleUnitId: String?,
        callback: (JoypleResult<JoypleInterstitialAd>) -> Unit
    ) {
        // The flag is taken before validation, and each failure path below releases it.
        if (!flagStartAsync(AsyncType.INTERSTITIAL)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.DUPLICATGE_API, "The API has been called redundantly."))
            return
        }

        val checkResult = checkLoadAd(activity, joypleUnitId)
        if (!checkResult.isSuccess) {
            flagEndAsync(AsyncType.INTERSTITIAL)
            callback(JoypleResult.GetFailResult(checkResult))
            return
        }

        // checkLoadAd succeeds only when activity and unit id are non-null, so these !! cannot
        // throw here.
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
        callback: (JoypleResult<JoypleRewardedAd>) -> Unit
    ) {
        // Uses its own REWARDED flag, so one rewarded and one interstitial load can run together.
        if (!flagStartAsync(AsyncType.REWARDED)) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.DUPLICATGE_API, "The API has been called redundantly."))
            return
        }

        val checkResult = checkLoadAd(activity, joypleUnitId)
        if (!checkResult.isSuccess) {
            flagEndAsync(AsyncType.REWARDED)
            callback(JoypleResult.GetFailResult(checkResult))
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
        callback: (JoypleResult<Void>) -> Unit
    ) {
        if (activity == null) {
            callback(JoypleResult.GetFailResult(-601, "Activity is Null"))
            return
        }

        // Unlike init and the loads, this takes no async flag and passes the helper's result
        // straight on without posting to the main thread.
        if (!_isInitialized) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_INIT, "Joyple IAA Not Init!!"))
            return
        }

        _joypleIAAHelper?.showPrivacyOptionsForm(activity) { adResultWrapper ->
            callback(adResultWrapper)
        }
    }

    /**
     * The checks run in a fixed order and the first failure wins. For example, a null unit id
     * gives DEFAULT even before init, while an empty unit id after a successful init gives
     * NOT_AD_UNIT_ID.
     */
    private fun checkLoadAd(activity: Activity?, joypleUnitId: String?): JoypleResult<Void> {
        if (activity == null || joypleUnitId == null) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.DEFAULT, "Invalid parameter: activity or joypleUnitId is null.")
        }

        if (!_isInitialized) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_INIT, "Joyple IAA Not Init!!")
        }

        // A null id was already rejected above, so only an empty one fails here.
        if (joypleUnitId.isNullOrEmpty()) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_AD_UNIT_ID, "Ad unitId is null!!")
        }

        if (JoypleGameInfoManager.GetInstance().iaaUserKey.isNullOrEmpty()) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_USER_KEY, "userkey is null!!")
        }

        if (JoypleGameInfoManager.GetInstance().iaaGameCharacterInfo == null) {
            return JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_GAME_USER_INFO, "joypleGameCharacter is null!!")
        }

        return JoypleResult.GetSuccessResult()
    }

    companion object {
        private const val JOYPLE_IAA_CORE_PATH = "com.galvano.platform.iaa.JoypleIAAImpl"
        private val TAG = ClassTagUtils.tagOf(JoypleIAAService::class.java)

        @JvmStatic
        val Instance: JoypleIAAService by lazy { JoypleIAAService() }
    }
}
