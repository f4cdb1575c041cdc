/*
 * Bundles layout measurements as Compose Dp lengths and DpSize pairs in one immutable value, with
 * no logic of its own; layout code reads them as plain properties.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * No parameter has a default, so every construction must pass all of them. Because this is a data
 * class, copy can derive a variant that changes only a few values, and two instances are equal
 * when all fields match.
 */
data class AccountDimensions(
    val contentPadding: Dp,
    val mainTopPadding: Dp,
    val currentLoginIconSize: Dp,
    val currentLoginRowSpacing: Dp,
    val withdrawIconSize: Dp,
    val helpIconSize: Dp,
    val iconPadding: Dp,
    val subContentPadding: Dp,
    val subContentSpacing: Dp,
    val userKeyContentSize: Dp,
    val userKeyContentTopPadding: Dp,
    val userKeyContentStartPadding: Dp,
    val copyBtnSize: Dp,
    val linkContentPadding: Dp,
    val linkIconContentHeight: Dp,
    val linkIconSmaillSize: Dp,
    val linkIconSmailColumnSpace: Dp,
    val linkIconLargeSize: Dp,
    val linkIconLargeColumnSpace: Dp,
    val linkIconRow1Space: Dp,
    val linkIconRow2Space: Dp,
    val linkEmailLayoutWidth: Dp,
    val linkEmailIconSize: Dp,
    val linkEmailIconSpace: Dp,
    val linkEmailChangeLayoutWidth: Dp,
    val deleteContentPadding: Dp,
    val bulletedSpacing: Dp,
    val bottomBtnHeight: Dp,
    val emailJoinTopPadding: Dp,
    val emailJoinSubPadding: Dp,
    val linkSubContentPadding: Dp,
    val linkBtnSize: DpSize,
    val linkBtnSpacing: Dp,
    val disconnectBtnSize: DpSize,
)
