package com.galvano.platform.ump

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.iaa.gdpr.GDPRManager

/**
 * The UMP implementation that JoypleUmpService loads by name. The consent logic lives in
 * GDPRManager; its init and consent form block until UMP answers on the main thread, so they run
 * on a worker here.
 */
class JoypleUmpImpl : IJoypleUmpHelper {
    override fun init(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            callback(GDPRManager.init(activity))
        }
    }

    override fun canRequestAds(): Boolean = GDPRManager.canRequestAds()

    override fun IsPrivacyOptionsRequirement(): Boolean = GDPRManager.isPrivacyOptionsRequirement()

    override fun showConsentFormIfRequired(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            callback(GDPRManager.show(activity))
        }
    }

    override fun showPrivacyOptionsForm(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        GDPRManager.showPrivacyOptionsForm(activity, callback)
    }
}
