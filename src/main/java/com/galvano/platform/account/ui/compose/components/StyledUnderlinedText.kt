/*
 * Lays out the caller's two strings in one vertically centred row, styling the link with a copy of
 * style2 that adds an underline, so every other setting of the caller's style is kept.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * A line of plain text followed by an underlined link; only the link takes the click.
 */
@Composable
fun StyledUnderlinedText(
    modifier: Modifier = Modifier,
    firstText: String,
    style1: TextStyle,
    secondText: String,
    style2: TextStyle,
    onClick: () -> Unit = {}
) {
    // The caller's modifier goes on the row, so padding or position applies to both texts
    // together.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = firstText, style = style1)
        // A fixed 4 dp gap separates the two texts, whatever their styles.
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = secondText,
            modifier = Modifier.clickable { onClick() },
            style = style2.copy(textDecoration = TextDecoration.Underline)
        )
    }
}
