/*
 * Holds phone and tablet CommonDimensions instances built from positional arguments, so each
 * value's meaning follows the constructor's parameter order, and reordering those parameters
 * silently shifts every value after them.
 */
@file:JvmName("CommonDimensionsKt")

package com.galvano.platform.survey.ui.theme.dimensions

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// dp 값 25개, 이어서 글자 크기 값 10개
val MobileCommonDimensions = CommonDimensions(
    8.dp, 16.dp, 24.dp, 6.dp, 4.dp,
    8.dp, 12.dp, 16.dp, 24.dp, 32.dp, 8.dp, 16.dp,
    48.dp, 60.dp, 56.dp, 50.dp, 8.dp, 48.dp, 40.dp, 24.dp, 20.dp,
    24.dp, 18.dp, 15.dp, 24.dp,

    22.sp, 20.sp, 18.sp, 16.sp, 14.sp, 13.sp, 12.sp,
    22.sp, 20.sp, 18.sp,
)

/**
 * Uses the same slot order as the phone set, with several values larger, for example a first
 * spacing of 12dp against 8dp.
 */
val TabletCommonDimensions = CommonDimensions(
    12.dp, 20.dp, 32.dp, 6.dp, 4.dp,
    8.dp, 12.dp, 16.dp, 24.dp, 32.dp, 12.dp, 16.dp,
    56.dp, 72.dp, 56.dp, 60.dp, 12.dp, 52.dp, 48.dp, 32.dp, 24.dp,
    24.dp, 18.dp, 15.dp, 30.dp,

    26.sp, 24.sp, 22.sp, 20.sp, 18.sp, 16.sp, 14.sp,
    26.sp, 24.sp, 20.sp,
)
