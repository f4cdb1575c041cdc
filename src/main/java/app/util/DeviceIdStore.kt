package app.util

import android.content.Context

object DeviceIdStore {
    fun appVersion(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** MD5 of the password as lowercase hex; a null password counts as "". */
    fun md5Password(password: String?): String = DeviceIdentifier.md5Hex(password ?: "")
}
