/*
 * Holds one immutable set of layout sizes in a single value: spacing, corner radii, button and bar
 * heights and icon sizes as Dp, and font sizes and line heights as TextUnit.
 */
package com.galvano.platform.survey.ui.theme.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * None of the 35 properties has a default, so every construction must pass all of them, and adding
 * a property breaks each existing constructor call. As a data class, two instances are equal only
 * when every value matches, and copy() can derive a variant that overrides chosen sizes only.
 */
data class CommonDimensions(
    // 間距 (Spacer)
    val spacerSmall: Dp,
    val spacerMedium: Dp,
    val spacerLarge: Dp,
    val spacerFixedTiny: Dp,
    val spacerFixedExtraSmall: Dp,
    val spacerFixedSmall: Dp,
    val spacerFixedMediumSmall: Dp,
    val spacerFixedMedium: Dp,
    val spacerFixedLarge: Dp,
    val spacerFixedExtraLarge: Dp,

    // 圓角與按鈕
    val cornerRadius: Dp,
    val cornerRadiusFixed: Dp,
    val buttonHeight: Dp,
    val largeButtonHeight: Dp,
    val policyButtonHeight: Dp,
    val topBarHeight: Dp,
    val progressBarHeight: Dp,

    // 圖示大小
    val iconSizeLarge: Dp,
    val iconSizeMedium: Dp,
    val iconSizeSmall: Dp,
    val iconSizeExtraSmall: Dp,
    val iconSizeFixedSmall: Dp,
    val iconSizeFixedCheckbox: Dp,
    val iconSizeFixedArrow: Dp,
    val iconSizeClose: Dp,

    // 字體尺寸 (TextUnit)
    val textTitleLarge: TextUnit,
    val textTitle: TextUnit,
    val textSubtitle: TextUnit,
    val textBodyLarge: TextUnit,
    val textBody: TextUnit,
    val textBodySmall: TextUnit,
    val textCaption: TextUnit,

    // 行高 (LineHeight)
    val lineHeightLarge: TextUnit,
    val lineHeightMedium: TextUnit,
    val lineHeightSmall: TextUnit
)
