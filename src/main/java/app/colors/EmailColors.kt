/*
 * Holds the Compose Colors for the email group, nested in AppColors as email.
 */
package app.colors

import androidx.compose.ui.graphics.Color

data class EmailColors(
    val account: Color,
    val findCheck: Color,
    val subContents: Color,
    val bootomBtnBackground: Color,
    val bootomBtnText: Color,
)
