/*
 * Holds the background and contents colour pair, nested in AppColors as default.
 */
package app.colors

import androidx.compose.ui.graphics.Color

data class DefaultColors(
    val background: Color,
    val contents : Color
)
