/*
 * Opens url, decodes its bytes into rewardBitmap, sets isImageError on any exception, and always
 * clears isImageLoading afterwards.
 */
package com.galvano.platform.survey.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import unnamed.jb3

internal suspend fun loadLandscapeRewardImage(
    url: String,
    rewardBitmap: jb3<Bitmap?>,
    isImageError: jb3<Boolean>,
    isImageLoading: jb3<Boolean>
) {
    try {
        // use closes the stream whether decoding returns or throws.
        URL(url).openStream().use { stream ->
            rewardBitmap.value = BitmapFactory.decodeStream(stream)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        isImageError.value = true
    } finally {
        // Runs after both success and failure, so loading never stays set.
        isImageLoading.value = false
    }
}
