/*
 * Holds the menu content and background colours, nested in AppColors as menu.
 */
package app.colors

import androidx.compose.ui.graphics.Color

data class MenuColors(
    val content : Color,
    val background: Color
)
