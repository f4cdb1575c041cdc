/*
 * Renders a generic list as a centered, full-width row of tappable text labels with pipe
 * separators between them. It takes typography and spacing from composition locals. Each tap hands
 * the item's position and value back to the caller.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography

/**
 * Labels come from displayText, and an empty list renders an empty full-width row.
 */
@Composable
fun <T> DynmicClickabelText(
    modifier: Modifier = Modifier,
    items: List<T>,
    displayText: (T) -> String,
    onItemClick: (index: Int, item: T) -> Unit
) {
    val typography = LocalAppTypography.current
    val dimensions = LocalAppDimensions.current

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // Three items produce label, |, label, |, label, and the separators are not clickable.
        items.forEachIndexed { index, item ->
            Text(
                modifier = Modifier
                    .clickable {
                        // The index is passed with the item so callers can tell apart items that
                        // have equal text.
                        onItemClick(index, item)
                    }
                    .padding(horizontal = dimensions.common.component.botomContentsPadding),
                text = displayText(item),
                style = typography.emailBottomContents
            )

            // Separator between items, none after the last one
            if (index < items.size - 1) {
                Text("|", style = typography.emailBottomContents)
            }
        }
    }
}
