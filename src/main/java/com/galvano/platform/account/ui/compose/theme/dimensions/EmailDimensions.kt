/*
 * Holds thirteen Compose Dp sizes in one read-only value, so a full set of measurements can be
 * passed around, compared or varied together.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * No property has a default value, so every construction must supply all thirteen, and the
 * generated copy changes only the ones named.
 */
data class EmailDimensions(
    val contentWidthSize: Dp,

    val contentPadding: Dp,

    val bottomContentSize: Dp,

    val bottomContentPadding: Dp,

    val findContentPadding: Dp,

    val findCheckSize: Dp,

    val btnHeight: Dp,

    val loginScreen1Padding: Dp,

    val loginScreen2Padding: Dp,

    val joinPasswordScreen1Padding: Dp,

    val joinPasswordScreen2Padding: Dp,

    val joinScreenPadding: Dp,

    val findScreenPadding: Dp,
)
