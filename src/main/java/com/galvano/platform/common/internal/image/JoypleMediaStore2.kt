package com.galvano.platform.common.internal.image

import android.app.Activity
import android.net.Uri
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.MutexLock
import java.io.File

/**
 * JoypleMediaStore on the caller's thread: each call starts the picker or the crop screen and
 * waits for its answer, so it must not run on the main thread.
 */
class JoypleMediaStore2 private constructor() {

    companion object {
        @JvmStatic
        val instance: JoypleMediaStore2 by lazy { JoypleMediaStore2() }
    }

    fun pickImage(activity: Activity): JoypleResult<Uri> {
        val lock = MutexLock.CreateLock<JoypleResult<Uri>>()
        JoypleMediaStore.GetInstance().pickImage(activity) { lock.unlockWithContent(it) }
        lock.lock()
        return lock.content
    }

    fun requestCrop(activity: Activity, source: Uri): JoypleResult<File> {
        val lock = MutexLock.CreateLock<JoypleResult<File>>()
        JoypleMediaStore.GetInstance().requestCrop(activity, source) { lock.unlockWithContent(it) }
        lock.lock()
        return lock.content
    }
}
