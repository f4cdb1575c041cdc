/*
 * Wraps composable content in the survey theme. It reads the current configuration to classify the
 * screen, picks the dark or light palette and drawables from the Theme value, and builds
 * typography and dimensions from those flags. It then exposes all four, plus a density with a
 * fixed font scale, through composition locals. The defaults on the locals apply only to code read
 * outside JoypleSurveyTheme.
 */
package com.galvano.platform.survey.ui.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.galvano.platform.survey.ui.theme.dimensions.AppDimensions
import com.galvano.platform.survey.ui.theme.dimensions.getAppropriateDimensions
import com.galvano.platform.survey.ui.theme.dimensions.MobileCommonDimensions
import com.galvano.platform.survey.ui.theme.dimensions.MobilePortraitDirectionalDimensions
import unnamed.Theme

/**
 * These locals are static, so providing a new value recomposes the whole wrapped subtree rather
 * than only its readers.
 */
val LocalAppColors = staticCompositionLocalOf { DarkColor }

val LocalAppDrawable = staticCompositionLocalOf { DarkDrawable }

val LocalAppDimensions = staticCompositionLocalOf {
    AppDimensions(MobileCommonDimensions, MobilePortraitDirectionalDimensions)
}

/**
 * The default matches a phone-sized, non-narrow screen with the dark palette.
 */
val LocalAppTypography = staticCompositionLocalOf {
    provideAppTypography(false, DarkColor, false)
}

@Suppress("detekt:LongMethod")
@Composable
fun JoypleSurveyTheme(
    theme: Theme = Theme.DARK,
    content: @Composable () -> Unit,
) {
    val configuration = LocalConfiguration.current
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // smallestScreenWidthDp does not change on rotation, so both flags stay stable across
    // orientation. For example, 600dp counts as a tablet, 320dp as extra narrow, and 400dp as
    // neither.
    val isTablet = configuration.smallestScreenWidthDp >= 580
    val isExtraNarrowScreen = configuration.smallestScreenWidthDp <= 350

    // These when expressions have no else branch, so a new Theme constant stops compilation here
    // and below until it is mapped.
    val appDrawable = when (theme) {
        Theme.DARK -> DarkDrawable
        Theme.LIGHT -> LightDrawable
    }

    val appColors = when (theme) {
        Theme.DARK -> DarkColor
        Theme.LIGHT -> LightColor
    }

    // Typography takes colors from the chosen palette, so it must be built after appColors.
    val appTypography = provideAppTypography(
        isTablet = isTablet,
        themeColors = appColors,
        isExtraNarrowScreen = isExtraNarrowScreen,
    )

    val appDimensions = getAppropriateDimensions(
        isTablet = isTablet,
        isPortrait = isPortrait,
    )
    // Only the raw pixel density is kept; the provided Density replaces the font scale.
    val density = LocalDensity.current.density

    // Font scale is pinned to 1 so text sizes ignore the system font setting.
    CompositionLocalProvider(
        LocalDensity provides Density(
            density = density,
            fontScale = 1.0F,
        ),
        LocalAppDimensions provides appDimensions,
        LocalAppTypography provides appTypography,
        LocalAppColors provides appColors,
        LocalAppDrawable provides appDrawable,
    ) { content() }
}
