/*
 * Pairs a focus flag with a Dp value, and equality compares both.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.ui.unit.Dp

data class PostionData(
    val isFocused: Boolean,
    val posionY: Dp
)
