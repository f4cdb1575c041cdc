@file:JvmName("CommonDimensionsKt")

package com.galvano.platform.survey.ui.theme.dimensions

import androidx.compose.ui.unit.dp
import unnamed.xfs

// dp 값 25개, 이어서 글자 크기 값 10개
val MobileCommonDimensions = CommonDimensions(
    8.dp, 16.dp, 24.dp, 6.dp, 4.dp,
    8.dp, 12.dp, 16.dp, 24.dp, 32.dp, 8.dp, 16.dp,
    48.dp, 60.dp, 56.dp, 50.dp, 8.dp, 48.dp, 40.dp, 24.dp, 20.dp,
    24.dp, 18.dp, 15.dp, 24.dp,

    22.xfs, 20.xfs, 18.xfs, 16.xfs, 14.xfs, 13.xfs, 12.xfs,
    22.xfs, 20.xfs, 18.xfs,
)

/**
 * Same positional order as the mobile set: 25 dp values, then 10 text sizes. Shifting one entry
 * moves every later value into another field.
 */
val TabletCommonDimensions = CommonDimensions(
    12.dp, 20.dp, 32.dp, 6.dp, 4.dp,
    8.dp, 12.dp, 16.dp, 24.dp, 32.dp, 12.dp, 16.dp,
    56.dp, 72.dp, 56.dp, 60.dp, 12.dp, 52.dp, 48.dp, 32.dp, 24.dp,
    24.dp, 18.dp, 15.dp, 30.dp,

    26.xfs, 24.xfs, 22.xfs, 20.xfs, 18.xfs, 16.xfs, 14.xfs,
    26.xfs, 24.xfs, 20.xfs,
)
