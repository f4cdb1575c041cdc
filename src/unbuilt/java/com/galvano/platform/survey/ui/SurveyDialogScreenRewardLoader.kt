/*
 * Fetches the image at url, decodes it into rewardBitmap, flags isImageError on any exception, and
 * clears isImageLoading in every case.
 */
package com.galvano.platform.survey.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import unnamed.jb3

internal suspend fun loadDialogRewardImage(
    url: String,
    rewardBitmap: jb3<Bitmap?>,
    isImageError: jb3<Boolean>,
    isImageLoading: jb3<Boolean>
) {
    try {
        URL(url).openStream().use { stream ->
            rewardBitmap.value = BitmapFactory.decodeStream(stream)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On failure rewardBitmap keeps whatever value it held before.
        isImageError.value = true
    } finally {
        // Runs whether or not an exception occurred.
        isImageLoading.value = false
    }
}
