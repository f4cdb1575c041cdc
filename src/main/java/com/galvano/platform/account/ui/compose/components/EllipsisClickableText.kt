package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * Becomes clickable only when the text does not fit within maxLine lines.
 */
@Composable
fun EllipsisClickableText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    maxLine: Int = 1,
    onClick: () -> Unit = {}
) {
    var isEllipsisApplied by remember { mutableStateOf(false) }

    Text(
        // Clickable only once the text has been cut off with an ellipsis
        modifier =
            modifier
                .clickable(
                    enabled = isEllipsisApplied,
                    onClick = onClick
                ),
        text = text,
        style = style,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLine,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Only ever set to true, so once cut off the text stays clickable while this
                // composition lives.
                isEllipsisApplied = true
            }
        }
    )
}
