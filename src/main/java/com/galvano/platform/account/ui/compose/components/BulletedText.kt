/*
 * Shows one list item as a bullet glyph followed by text, both in the caller's style, inside a row
 * that aligns its children to the top. The same space value is used for the gap before the bullet
 * and for the gap between the bullet and the text.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BulletedText(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    bulletType: String = "\u2022",
    space: Dp = 4.dp
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Indents the bullet from the row's start edge by space.
        Spacer(modifier = Modifier.width(space))
        // The font size's sp number is reused as a dp distance from the bullet's top to its
        // baseline, so a 16.sp style gives 16.dp.
        Text(
            modifier = Modifier.paddingFromBaseline(
                top = style.fontSize.value.dp,
            ),
            text = bulletType,
            style = style
        )
        Spacer(modifier = Modifier.width(space))
        Text(
            text = text,
            style = style
        )
    }
}
