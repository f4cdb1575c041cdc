/*
 * Reports the Android release string, or an empty string when absent.
 */
package app.util

import android.os.Build

object DeviceInfo {
    fun osVersion(): String = Build.VERSION.RELEASE ?: ""
}
