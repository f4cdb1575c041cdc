package app.util

import android.content.Context
import java.io.File

/** A second copy of the device id in a file, read when the preferences have lost it. */
object DeviceIdBackup {
    private fun file(context: Context) = File(context.getExternalFilesDir(null) ?: context.filesDir, ".goplay_device_id")

    fun save(context: Context, id: String) {
        runCatching { file(context).writeText(id) }
    }

    /** The saved id, or "" when there is none. */
    fun load(context: Context): String = runCatching { file(context).readText().trim() }.getOrDefault("")
}
