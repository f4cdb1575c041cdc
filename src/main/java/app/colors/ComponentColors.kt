/*
 * Holds the Colors for edit-text fields and dropdowns, nested in AppColors as component.
 */
package app.colors

import androidx.compose.ui.graphics.Color

/**
 * All fields are required vals, so each colour must be given at construction.
 */
data class ComponentColors(
    val editTextBg: Color,
    val editTextPlaceholder: Color,
    val editTitle: Color,
    val editAlert: Color,
    val editContents: Color,
    val editVisibilityIcon: Color,
    val dropdownItemBg: Color,
    val dropdownHeader: Color,
    val dropdownItem: Color,
    val dropdownItemCheck: Color,
    val dropdownArrow: Color
)
