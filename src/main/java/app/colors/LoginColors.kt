/*
 * Holds button text and divider colours, nested in AppColors as login.
 */
package app.colors

import androidx.compose.ui.graphics.Color

data class LoginColors(
    val btnText : Color,
    val dividerText: Color,
    val dividerLine: Color,
)
