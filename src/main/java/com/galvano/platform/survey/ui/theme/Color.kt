/*
 * Holds the two color palettes the theme picks from, each passed to AppColors by position, so the
 * argument order must match AppColors' constructor. The dark and light sets differ only in the
 * four colors of the second group and the first color of the third.
 */
package com.galvano.platform.survey.ui.theme

import androidx.compose.ui.graphics.Color

internal val DarkColor: AppColors = AppColors(
    Color(0xFF1569E6),
    Color(0xFFCCCCCC),
    Color(0xFF424242),
    Color(0xFFEAEAEA),
    Color(0xFFD5D5D5),
    Color(0xFF9A9A9C),

    Color(0xFF313036),
    Color(0xFF42404A),
    Color(0xFF555659),
    Color(0xFF2A292F),

    Color.White,
    Color.Red,
    Color(0xFF9A9A9A),
    Color(0xFF3A3A3A),
    Color(0xFF3A3A3A),

    Color.White,
    Color.Black,
    Color.Transparent,

    Color(0xFFEAEAEA),
)

/**
 * Keep this list in step with DarkColor; a mismatched position would silently swap roles.
 */
internal val LightColor: AppColors = AppColors(
    Color(0xFF1569E6),
    Color(0xFFCCCCCC),
    Color(0xFF424242),
    Color(0xFFEAEAEA),
    Color(0xFFD5D5D5),
    Color(0xFF9A9A9C),

    Color.White,
    Color(0xFFF0F5FF),
    Color.White,
    Color(0xFFF4F4F4),

    Color.Black,
    Color.Red,
    Color(0xFF9A9A9A),
    Color(0xFF3A3A3A),
    Color(0xFF3A3A3A),

    Color.White,
    Color.Black,
    Color.Transparent,

    Color(0xFFEAEAEA),
)
