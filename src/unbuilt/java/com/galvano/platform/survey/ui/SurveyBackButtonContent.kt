/*
 * Draws the survey back-button icon by loading the back drawable through the composer and
 * rendering it with a "Back" description and a graphics-layer modifier.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.graphicsLayer
import com.galvano.platform.survey.R
import unnamed.AuthUtils
import unnamed.DialogTextFactory

internal class SurveyBackButtonContent(
    private val isRtl: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val painter = DialogTextFactory.loadPainter(composer, R.drawable.btn_back_survey)
        // Mirrors the back arrow horizontally for right-to-left layouts.
        val modifier = androidx.compose.ui.Modifier.graphicsLayer {
            // Because the default transform origin is the layer's center, -1f flips the image in
            // place, while 1f leaves it unchanged.
            scaleX = if (isRtl) -1f else 1f
        }
        AuthUtils.ImageContent(
            painter = painter,
            description = "Back",
            modifier = modifier,
            composer = composer,
        )
    }
}
