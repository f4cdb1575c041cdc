/*
 * Shrinks a text's font one sp at a time until its last line, out of at most two, is no longer
 * ellipsized, and keeps it invisible until then. Each layout callback either lowers the size,
 * which triggers another layout pass, or marks the text ready to draw. Both states restart when
 * the text changes.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // Starts at the style's size for each new text and is only ever lowered for that text.
    var textSize by remember(text) { mutableStateOf(style.fontSize) }
    // Stays false while sizes are still being tried, so the oversized intermediate layouts never
    // appear on screen.
    var textReadyToDraw by remember(text) { mutableStateOf(false) }
    Text(
        modifier = modifier
            .drawWithContent {
                if (textReadyToDraw) {
                    drawContent()
                }
            },
        text = text,
        fontSize = textSize,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = 2,
        style = style,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Changing this state recomposes and lays the text out again, so the step repeats;
                // for example, a 16sp style ellipsized at 16 and 15 but not at 14 ends up drawn at
                // 14sp.
                textSize = textSize.value.minus(1).sp
            } else {
                textReadyToDraw = true
            }
        },
    )
}
