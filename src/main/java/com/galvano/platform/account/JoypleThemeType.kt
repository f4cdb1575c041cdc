/*
 * Picks the light or dark color set for the account UI from a theme value, and turns a theme name
 * into that value.
 */
package com.galvano.platform.account

import android.content.Context
import com.galvano.platform.account.ui.common.DarkTheme
import com.galvano.platform.account.ui.common.LightTheme
import com.galvano.platform.account.ui.common.ThemeColors

enum class JoypleThemeType {
    DARK,
    LIGHT;

    companion object {
        @JvmStatic
        fun getThemeColors(type: JoypleThemeType, context: Context): ThemeColors {
            return when (type) {
                LIGHT -> LightTheme(context)
                DARK  -> DarkTheme(context)
            }
        }

        @JvmStatic
        fun valueOfTheme(themeType: String): JoypleThemeType {
            // Matching is exact and case-sensitive, so "dark", "light" or any unknown name gives
            // DARK.
            return when (themeType) {
                "DARK" -> DARK
                "LIGHT" -> LIGHT
                else -> DARK
            }
        }
    }
}
