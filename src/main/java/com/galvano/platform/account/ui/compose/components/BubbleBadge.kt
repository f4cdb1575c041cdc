/*
 * Draws a label in a blue rounded pill stacked above a small triangle in the same color. A column
 * places the text first and the 8dp canvas second with no spacing, so the tail sits on the pill's
 * bottom edge, centred by the column's horizontal alignment. One shared color value keeps both
 * parts reading as a single shape.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography

/** A rounded text bubble with a downward-pointing triangle tail below it */
@Composable
fun BubbleBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Used both as the pill background and as the triangle fill, so the two always match.
    val bubbleColor = Color(0xFF1569E6)
    val typography = LocalAppTypography.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            modifier =
                Modifier
                    .background(bubbleColor, RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            style = typography.bubbleBadge,
        )
        Canvas(
            modifier = Modifier.size(8.dp),
            onDraw = {
                // Draw triangle shape
                val path = androidx.compose.ui.graphics.Path().apply {
                    // The path runs from the canvas's top-left to its top-right, then to the
                    // bottom centre; in the 8dp square the tip lands 4dp across and 8dp down.
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    lineTo(size.width / 2, size.height)
                    close()
                }
                drawPath(
                    path = path,
                    color = bubbleColor
                )
            },
        )
    }
}
