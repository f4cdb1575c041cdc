/*
 * Logs a "paid_ad_impression" Firebase Analytics event by finding getInstance and logEvent through
 * reflection. Any exception, such as a missing method or a failed call, is caught and written only
 * to the debug log.
 */
package com.galvano.platform.iaa.admob

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvano.platform.common.log.JoypleLogger

object AdmobUtils {
    fun sendFirebaseAnalytics(context: Context, params: Bundle) {
        try {
            val getInstance = FirebaseAnalytics::class.java.getDeclaredMethod("getInstance", Context::class.java)
            val logEvent = FirebaseAnalytics::class.java.getDeclaredMethod("logEvent", String::class.java, Bundle::class.java)
            logEvent.invoke(getInstance.invoke(null, context), "paid_ad_impression", params)
        } catch (e: Exception) {
            JoypleLogger.debug("AdmobUtils [${e.message}]")
        }
    }
}
