package app.colors

import androidx.compose.ui.graphics.Color

/**
 * Title bar colors: text and icons, bar background, the account-setting bar background, and the
 * line under the bar.
 */
data class TitleColors(
    val text: Color,
    val background: Color,
    val settingBackground: Color,
    val line: Color,
)
