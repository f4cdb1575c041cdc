/*
 * Builds the app's Compose theme. It reads the device configuration, picks colors, drawables,
 * typography and dimensions for the theme type and screen class, then provides them to the content
 * through static composition locals. Each local carries a dark, phone-sized default, so
 * composables read outside this theme still get values.
 */
@file:JvmName("JoypleThemeKt")

package com.galvano.platform.account.ui.compose.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.colors.AppColors
import colors.darkColors
import colors.lightColors
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.ui.compose.theme.dimensions.AppDimensions
import com.galvano.platform.account.ui.compose.theme.dimensions.getAppropriateDimensions
import com.galvano.platform.account.ui.compose.theme.dimensions.MobileCommonDimensions
import com.galvano.platform.account.ui.compose.theme.dimensions.MobilePortraitDirectionalDimensions

/**
 * Changing a static local's value recomposes the whole provided subtree; this default applies only
 * outside a provider.
 */
internal val LocalAppColors = staticCompositionLocalOf<AppColors> {
    darkColors()
}

internal val LocalAppDrawable = staticCompositionLocalOf<Drawable> {
    DarkDrawableColor
}

/**
 * Default assumes a portrait phone layout.
 */
internal val LocalAppDimensions = staticCompositionLocalOf<AppDimensions> {
    AppDimensions(MobileCommonDimensions, MobilePortraitDirectionalDimensions)
}

/**
 * Default typography: not a tablet, dark colors, not a small screen.
 */
internal val LocalAppTypography = staticCompositionLocalOf<AppTypography> {
    provideAppTypography(false, darkColors(), false)
}

@Composable
fun JoypleTheme(
    type: JoypleThemeType = JoypleThemeType.DARK,
    content: @Composable () -> Unit
) {
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // smallestScreenWidthDp doesn't change with rotation. For example, 600 counts as tablet, 320
    // as small screen and 411 as neither.
    val isTablet = LocalConfiguration.current.smallestScreenWidthDp >= 580
    val isSmallScreen = LocalConfiguration.current.smallestScreenWidthDp <= 350
    val appColors = when (type) {
        JoypleThemeType.DARK -> darkColors()
        JoypleThemeType.LIGHT -> lightColors()
    }
    val drawable = when (type) {
        JoypleThemeType.DARK -> DarkDrawableColor
        JoypleThemeType.LIGHT -> LightDrawableColor
    }
    val appTypography = provideAppTypography(isTablet, appColors, isSmallScreen)
    val dimensions = getAppropriateDimensions(isTablet, isPortrait, isSmallScreen)

    // Keeps the current pixel density but pins fontScale to 1, so text sizes ignore the system
    // font-size setting.
    CompositionLocalProvider(
        LocalDensity provides Density(
            LocalDensity.current.density,
            fontScale = 1f
        ),
        LocalAppDimensions provides dimensions,
        LocalAppTypography provides appTypography,
        LocalAppColors provides appColors,
        LocalAppDrawable provides drawable
    ) {
        content()
    }
}
