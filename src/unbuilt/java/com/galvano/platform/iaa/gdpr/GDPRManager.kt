package com.galvano.platform.iaa.gdpr

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.FormDismissedListener
import unnamed.GmsCallbackHandler
import unnamed.MutexLock
import unnamed.SwitchRunnable

/**
 * Holds the consent state for the process. Before init runs it is null, so ads count as allowed
 * and privacy options as not required.
 */
object GDPRManager {
    private var _consentInformation: ConsentInformation? = null
    private val _uiThreadHandler by lazy { Handler(Looper.getMainLooper()) }

    fun canRequestAds(): Boolean {
        // With no consent info yet this returns true, so nothing waits on consent before init.
        return _consentInformation?.canRequestAds() ?: true
    }

    fun isPrivacyOptionsRequirement(): Boolean {
        return _consentInformation?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * Blocks the calling thread until one of the two callbacks signals the lock, but only when ads
     * cannot yet be requested. Returns status 1 whichever callback fired.
     */
    fun init(activity: Activity): AdResultWrapper {
        val await = MutexLock()
        val parameters = ConsentRequestParameters.Builder().build()
        _consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        _consentInformation?.requestConsentInfoUpdate(
            activity,
            parameters,
            GmsCallbackHandler(await, 5),
            GmsCallbackHandler(await, 6),
        )
        // Wait for the consent info update only while ads cannot be requested yet
        if (_consentInformation?.canRequestAds() == false) {
            await.await()
        }
        val ji = AdResultData()
        ji.status = 1
        return AdResultWrapper(ji)
    }

    fun show(activity: Activity): AdResultWrapper {
        if (canRequestAds()) {
            val ji = AdResultData()
            ji.status = 1
            return AdResultWrapper(ji)
        } else {
            val await = MutexLock()
            // The consent form is shown on the UI thread; this call blocks until it reports a result
            _uiThreadHandler.post(SwitchRunnable(7, activity, await))
            await.await()
            return await.value as AdResultWrapper
        }
    }

    fun showPrivacyOptionsForm(activity: Activity, callback: (AdResultWrapper) -> Unit) {
        _uiThreadHandler.post(SwitchRunnable(6, activity, callback))
    }

    /**
     * The result is set before the signal, so a woken waiter always finds it.
     */
    @JvmStatic
    fun onInitSuccess(ac: MutexLock) {
        val ji = AdResultData()
        ji.status = 1
        ac.setResult(AdResultWrapper(ji))
        ac.signal()
    }

    @JvmStatic
    fun onInitFailure(ac: MutexLock, e: FormError) {
        val errorCode: Int = e.errorCode
        val message: String? = e.message
        val ji = AdResultData()
        ji.status = 0
        ji.errorCode = errorCode
        // A null message is stored as an empty string.
        ji.message = message ?: ""
        ac.setResult(AdResultWrapper(ji))
        ac.signal()
    }

    @JvmStatic
    fun loadAndShowConsentForm(activity: Activity, ac: MutexLock) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            FormDismissedListener(ac, 1),
        )
    }

    /**
     * Every branch sets a result and signals exactly once, so a waiting show call is always
     * released.
     */
    @JvmStatic
    fun onShowConsentResult(ac: MutexLock, e: FormError?) {
        if (e != null) {
            val errorCode: Int = e.errorCode
            val message: String? = e.message
            val ji = AdResultData()
            ji.status = 0
            ji.errorCode = errorCode
            ji.message = message ?: ""
            ac.setResult(AdResultWrapper(ji))
            ac.signal()
        } else {
            // A form dismissed without error still fails with -5105 when consent leaves ads
            // blocked.
            val canRequest: Boolean = canRequestAds()
            if (canRequest) {
                val ji = AdResultData()
                ji.status = 1
                ac.setResult(AdResultWrapper(ji))
                ac.signal()
            } else {
                val ji = AdResultData()
                ji.status = 0
                ji.errorCode = -5105
                ji.message = "Admob Not Request Ads!"
                ac.setResult(AdResultWrapper(ji))
                ac.signal()
            }
        }
    }

    @JvmStatic
    fun launchPrivacyOptionsForm(activity: Activity, callback: (AdResultWrapper) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, FormDismissedListener(callback, 0))
    }

    /**
     * The callback runs exactly once: status 0 with the form error, otherwise status 1.
     */
    @JvmStatic
    fun onPrivacyOptionsResult(callback: (AdResultWrapper) -> Unit, e: FormError?) {
        if (e != null) {
            val errorCode: Int = e.errorCode
            val message: String? = e.message
            val ji = AdResultData()
            ji.status = 0
            ji.errorCode = errorCode
            ji.message = message ?: ""
            callback.invoke(AdResultWrapper(ji))
        } else {
            val ji = AdResultData()
            ji.status = 1
            callback.invoke(AdResultWrapper(ji))
        }
    }
}
