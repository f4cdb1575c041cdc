package com.galvano.platform.common.internal.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.common.log.JoypleLogger
import java.net.URL

/**
 * Loads a picture from a URL on a worker thread and hands the decoded bitmap (null when the
 * download or decoding fails) to the listener on that thread.
 */
class ImageLoader private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: ImageLoader? = null

        @JvmStatic
        fun getInstance(context: Context): ImageLoader =
            instance ?: synchronized(this) {
                instance ?: ImageLoader(context.applicationContext).also { instance = it }
            }
    }

    fun loadBitmap(url: String, listener: (Bitmap?) -> Unit) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                JoypleLogger.d("ImageLoader load failed ( %s ) : %s", url, e.toString())
                null
            }
            listener(bitmap)
        }
    }
}
