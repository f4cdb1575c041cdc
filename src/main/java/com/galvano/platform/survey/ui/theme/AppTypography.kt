/*
 * Bundles twelve TextStyle values into one theme object that callers read by role.
 */
package com.galvano.platform.survey.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class AppTypography(
    val title: TextStyle,
    val subtitle: TextStyle,
    val body: TextStyle,
    val caption: TextStyle,
    val button: TextStyle,
    val buttonSmall: TextStyle,
    val inputHint: TextStyle,
    val inputText: TextStyle,
    val questionTitle: TextStyle,
    val tooltip: TextStyle,
    val rewardName: TextStyle,
    val rewardDescription: TextStyle
)
