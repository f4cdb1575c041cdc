/*
 * Contract for the consent helper that JoypleUmpService loads by reflection. init reports through
 * its callback, and the form methods report their outcome the same way.
 */
package com.galvano.platform.ump

import android.app.Activity

import com.galvano.platform.common.core.JoypleResult

interface IJoypleUmpHelper {
    fun init(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit)
    fun canRequestAds(): Boolean
    fun IsPrivacyOptionsRequirement(): Boolean
    fun showConsentFormIfRequired(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit)
    fun showPrivacyOptionsForm(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit)
}
