/*
 * Defines the dark and light color palettes as AppColors values built with named arguments. The
 * two sets differ in only five entries: divider, dividerDisabled, borderForm, radioCheckedColor
 * and textLight. Every other color is the same in both, so a change to a shared entry has to be
 * made in both places to keep the themes in step.
 */
package com.galvano.platform.survey.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Dark palette: textLight is white here, and the dividers and form border use dark grays.
 */
val DarkColor = AppColors(
    backgroundPrimary = Color(0xFF1569E6),
    backgroundSecondary = Color(0xFFCCCCCC),
    backgroundTertiary = Color(0xFF424242),
    backgroundLoading = Color(0xFFEAEAEA),
    backgroundWelcome = Color(0xFFD5D5D5),
    disableButton = Color(0xFF9A9A9C),
    divider = Color(0xFF313036),
    dividerDisabled = Color(0xFF42404A),
    borderForm = Color(0xFF555659),
    radioCheckedColor = Color(0xFF2A292F),
    textLight = Color.White,
    mailCheckColor = Color.Red,
    textUnselected = Color(0xFF9A9A9A),
    textTitle = Color(0xFF3A3A3A),
    sectionTitle = Color(0xFF3A3A3A),
    textWhite = Color.White,
    textBlack = Color.Black,
    transparent = Color.Transparent,
    buttonTextDisabled = Color(0xFFEAEAEA)
)

/**
 * Light palette: textLight becomes black, and divider and borderForm become white.
 */
val LightColor = AppColors(
    backgroundPrimary = Color(0xFF1569E6),
    backgroundSecondary = Color(0xFFCCCCCC),
    backgroundTertiary = Color(0xFF424242),
    backgroundLoading = Color(0xFFEAEAEA),
    backgroundWelcome = Color(0xFFD5D5D5),
    disableButton = Color(0xFF9A9A9C),
    divider = Color.White,
    dividerDisabled = Color(0xFFF0F5FF),
    borderForm = Color.White,
    radioCheckedColor = Color(0xFFF4F4F4),
    textLight = Color.Black,
    mailCheckColor = Color.Red,
    textUnselected = Color(0xFF9A9A9A),
    textTitle = Color(0xFF3A3A3A),
    sectionTitle = Color(0xFF3A3A3A),
    textWhite = Color.White,
    textBlack = Color.Black,
    transparent = Color.Transparent,
    buttonTextDisabled = Color(0xFFEAEAEA)
)
