/*
 * Keeps an application context and offers event and screen tracking calls. isEnabled always
 * returns false, so track and trackScreen return at once and nothing is recorded.
 */
package app.network

import android.app.Activity
import android.content.Context

object AppTracker {
    private var appContext: Context? = null

    @JvmStatic
    val instance: AppTracker get() = this

    @Synchronized
    fun setContext(context: Context) {
        // Only stored. Nothing in this object reads it back.
        appContext = context
    }

    private fun isEnabled(): Boolean {
        // Analytics luôn tắt.
        return false
    }

    fun track(category: String?, action: String?, label: String?, value: Long = 0L) {
        if (!isEnabled()) return
    }

    fun trackScreen(activity: Activity, screenName: String?) {
        if (!isEnabled()) return
    }
}
