/*
 * Holds the Dp sizes for text fields, dropdown items and bottom content padding as one immutable
 * value.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * As a data class it compares by value, and copy can change single sizes while keeping the rest.
 */
data class ComponentDimensions(
    val textFieldHeight: Dp,
    val textFieldMargin: Dp,
    val textFieldEyeSize: Dp,
    val textFieldErrorSize: Dp,
    val botomContentsPadding: Dp,
    val dropdownItemSize: Dp,
    val dropdownItemHeaderPadding: Dp,
    val dropdownItemPadding: Dp,
)
