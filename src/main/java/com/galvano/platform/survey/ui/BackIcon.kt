/*
 * Draws the survey back-button image and mirrors it horizontally when the layout is right-to-left.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import com.galvano.platform.survey.R

@Composable
internal fun BackIcon(isRtl: Boolean) {
    Image(
        painter = painterResource(R.drawable.btn_back_survey),
        contentDescription = "Back",
        modifier = Modifier.graphicsLayer {
            // A scaleX of -1 flips the drawable about its centre, while 1 leaves it as drawn.
            scaleX = if (isRtl) -1f else 1f
        }
    )
}
