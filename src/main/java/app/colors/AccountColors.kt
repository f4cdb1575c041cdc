/*
 * Holds the Compose Color values for the account group as one immutable value, which AppColors
 * nests as its account field.
 */
package app.colors

import androidx.compose.ui.graphics.Color

/**
 * Every field is a required val with no default.
 */
data class AccountColors(
    val background: Color,
    val subContentBackground: Color,
    val withDrawIcon: Color,
    val helpIcon: Color,
    val copyBtnBackground: Color,
    val changePasswordBackground: Color,
    val changePassword: Color,
    val bootomBtnBackground: Color,
    val currentLoginText: Color,
    val currentLoginBrand: Color,
)
