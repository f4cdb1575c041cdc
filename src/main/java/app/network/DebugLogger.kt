package app.network

import android.content.Context
import android.util.Log

/**
 * Chỉ log ra Logcat khi debug bật.
 */
class DebugLogger(context: Context) {
    private var debugEnabled: Boolean = PreferenceHelper.getInstance(context).isDebugEnabled

    fun log(tag: String?, message: String) {
        if (!debugEnabled) return
        Log.i(tag, message)
    }
}
