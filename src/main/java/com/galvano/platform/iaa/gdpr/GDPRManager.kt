/*
 * Wraps the Google User Messaging Platform consent flow behind calls that return JoypleResult
 * values. init fetches consent information and stores the ConsentInformation in a shared field.
 * canRequestAds, isPrivacyOptionsRequirement and onShowConsentResult read that field later, so
 * init is expected to run first; until then ads count as allowed and privacy options as not
 * required. show blocks its caller on a MutexLock while the form runs on the main thread, and a
 * UMP callback unlocks it with the outcome, so show is called from a worker thread.
 * showPrivacyOptionsForm reports through a callback instead of blocking.
 */
package com.galvano.platform.iaa.gdpr

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.MutexLock

object GDPRManager {
    private var _consentInformation: ConsentInformation? = null
    private val _uiThreadHandler by lazy { Handler(Looper.getMainLooper()) }

    fun canRequestAds(): Boolean {
        // A null field means init has not run, and that case counts as allowed, so show then
        // returns success without loading any form.
        return _consentInformation?.canRequestAds() ?: true
    }

    fun isPrivacyOptionsRequirement(): Boolean {
        return _consentInformation?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    fun init(activity: Activity): JoypleResult<Void> {
        val await = MutexLock.CreateLock<JoypleResult<Void>>()
        val parameters = ConsentRequestParameters.Builder().build()
        _consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        _consentInformation?.requestConsentInfoUpdate(
            activity,
            parameters,
            { onInitSuccess(await) },
            { e -> onInitFailure(await, e) },
        )
        // Wait for the consent info update only while ads cannot be requested yet
        if (_consentInformation?.canRequestAds() == false) {
            await.lock()
        }
        // The update outcome only releases the wait; the result stored in the lock is not read, so
        // init reports success even when the update fails.
        return JoypleResult.GetSuccessResult()
    }

    fun show(activity: Activity): JoypleResult<Void> {
        // When consent already permits ads, no form is loaded and no thread is blocked.
        if (canRequestAds()) {
            return JoypleResult.GetSuccessResult()
        } else {
            val await = MutexLock.CreateLock<JoypleResult<Void>>()
            // The consent form is shown on the UI thread; this call blocks until it reports a result
            _uiThreadHandler.post { loadAndShowConsentForm(activity, await) }
            await.lock()
            return await.content
        }
    }

    fun showPrivacyOptionsForm(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        _uiThreadHandler.post { launchPrivacyOptionsForm(activity, callback) }
    }

    @JvmStatic
    fun onInitSuccess(ac: MutexLock<JoypleResult<Void>>) {
        ac.unlockWithContent(JoypleResult.GetSuccessResult())
    }

    @JvmStatic
    fun onInitFailure(ac: MutexLock<JoypleResult<Void>>, e: FormError) {
        val errorCode: Int = e.errorCode
        val message: String? = e.message
        // A missing message becomes an empty string; the form-error handlers below map errors the
        // same way.
        ac.unlockWithContent(JoypleResult.GetFailResult(errorCode, message ?: ""))
    }

    @JvmStatic
    fun loadAndShowConsentForm(activity: Activity, ac: MutexLock<JoypleResult<Void>>) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            { e -> onShowConsentResult(ac, e) },
        )
    }

    @JvmStatic
    fun onShowConsentResult(ac: MutexLock<JoypleResult<Void>>, e: FormError?) {
        if (e != null) {
            val errorCode: Int = e.errorCode
            val message: String? = e.message
            ac.unlockWithContent(JoypleResult.GetFailResult(errorCode, message ?: ""))
        } else {
            val canRequest: Boolean = canRequestAds()
            // The form closed without error, so success depends on whether the updated consent now
            // permits ads; otherwise the result is ADMOB_GDPR_SHOW_FAIL.
            if (canRequest) {
                ac.unlockWithContent(JoypleResult.GetSuccessResult())
            } else {
                ac.unlockWithContent(JoypleResult.GetFailResult(JoypleIAAErrorCode.ADMOB_GDPR_SHOW_FAIL, "Admob Not Request Ads!"))
            }
        }
    }

    @JvmStatic
    fun launchPrivacyOptionsForm(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        // The outcome goes straight to the caller's callback, with no lock involved.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, { e -> onPrivacyOptionsResult(callback, e) })
    }

    @JvmStatic
    fun onPrivacyOptionsResult(callback: (JoypleResult<Void>) -> Unit, e: FormError?) {
        if (e != null) {
            val errorCode: Int = e.errorCode
            val message: String? = e.message
            callback.invoke(JoypleResult.GetFailResult(errorCode, message ?: ""))
        } else {
            callback.invoke(JoypleResult.GetSuccessResult())
        }
    }
}
