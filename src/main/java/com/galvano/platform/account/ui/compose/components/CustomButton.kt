/*
 * Builds a Material 3 button with 4.dp rounded corners, a container color chosen by the caller and
 * an optional border. Its label is passed to AutoSizeText and centered. A click first clears
 * keyboard focus and only then runs the caller's onClick.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    text: String,
    background: Color,
    style: TextStyle,
    textPadding: Dp = 0.dp,
    border: BorderStroke? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The focus manager is read during composition, so the click lambda uses the one for the
    // current composition.
    val focusManager = LocalFocusManager.current
    // clearFocus(false) runs before onClick, so a focused field is asked to give up focus without
    // being forced before the handler runs.
    Button(
        onClick = {
            focusManager.clearFocus(false)
            onClick()
        },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = background
        ),
        border = border,
        contentPadding = PaddingValues(0.dp)
    ) {
        // The button's content padding is set to 0.dp, so textPadding is the only inset around the
        // label; at the default 0.dp the label has no inset at all.
        AutoSizeText(
            modifier = Modifier
                .padding(textPadding),
            text = text,
            textAlign = TextAlign.Center,
            style = style
        )
    }
}
