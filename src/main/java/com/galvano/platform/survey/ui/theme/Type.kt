/*
 * Builds the theme's text styles. Every style copies a 16sp normal-weight base, takes its color
 * from the given palette and chooses a phone or tablet size. On a tablet each size grows by 4sp,
 * except the two badge-derived sizes, which grow by 2sp (12 to 14). JoypleSurveyTheme calls this
 * with the palette it selected, so the text colors follow the dark or light theme.
 */
package com.galvano.platform.survey.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Every style below overrides fontSize, so only the Normal weight carries through, in the styles
 * that do not set Bold.
 */
internal val defaultTextStyle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
)

internal fun provideAppTypography(
    isTablet: Boolean,
    themeColors: AppColors,
    isExtraNarrowScreen: Boolean,
): AppTypography {
    // Each size feeds exactly one style, and the names differ from the style names: heading1Size
    // sizes button and rollingBannerSize sizes questionTitle. On a phone, for example, title is
    // 18sp bold and caption is 12sp; on a tablet they become 22sp and 14sp.
    val bodyMediumSize = if (isTablet) 22.sp else 18.sp
    val bodySmallSize = if (isTablet) 18.sp else 14.sp
    val bodySmallLightSize = if (isTablet) 18.sp else 14.sp
    val badgeSize = if (isTablet) 14.sp else 12.sp
    val heading1Size = if (isTablet) 22.sp else 18.sp
    val heading2Size = if (isTablet) 20.sp else 16.sp
    val modalSmallSize = if (isTablet) 18.sp else 14.sp
    val productNameSize = if (isTablet) 18.sp else 14.sp
    val rollingBannerSize = if (isTablet) 20.sp else 16.sp
    val cardBadgeSize = if (isTablet) 14.sp else 12.sp
    val titleLargeSize = if (isTablet) 22.sp else 18.sp
    val titleMediumSize = if (isTablet) 18.sp else 14.sp

    // The colors split by role: white for button, buttonSmall and tooltip, black for inputText,
    // textGray for inputHint, and defaultText for every other style.
    return AppTypography(
        title = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = bodyMediumSize,
            fontWeight = FontWeight.Bold
        ),
        subtitle = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = bodySmallSize,
        ),
        body = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = bodySmallLightSize,
        ),
        caption = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = badgeSize,
        ),
        button = defaultTextStyle.copy(
            color = themeColors.white,
            fontSize = heading1Size,
            fontWeight = FontWeight.Bold
        ),
        buttonSmall = defaultTextStyle.copy(
            color = themeColors.white,
            fontSize = heading2Size,
            fontWeight = FontWeight.Bold
        ),
        inputHint = defaultTextStyle.copy(
            color = themeColors.textGray,
            fontSize = modalSmallSize
        ),
        inputText = defaultTextStyle.copy(
            color = themeColors.black,
            fontSize = productNameSize,
        ),
        questionTitle = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = rollingBannerSize,
            fontWeight = FontWeight.Bold
        ),
        tooltip = defaultTextStyle.copy(
            color = themeColors.white,
            fontSize = cardBadgeSize,
        ),
        rewardName = defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = titleLargeSize,
            fontWeight = FontWeight.Bold
        ),
        rewardDescription =  defaultTextStyle.copy(
            color = themeColors.defaultText,
            fontSize = titleMediumSize,
        ),
    )
}
