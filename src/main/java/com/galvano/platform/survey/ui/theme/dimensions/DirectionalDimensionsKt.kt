@file:JvmName("DirectionalDimensionsKt")

package com.galvano.platform.survey.ui.theme.dimensions

import androidx.compose.ui.unit.dp

// 모바일 세로 (Mobile Portrait)
val MobilePortraitDirectionalDimensions = DirectionalDimensions(
    defaultPadding = 16.dp,
    dialogWidth = 340.dp,
    bottomSheetHeight = 400.dp
)

// 태블릿 세로 (Tablet Portrait)
val TabletPortraitDirectionalDimensions = DirectionalDimensions(
    defaultPadding = 24.dp,
    dialogWidth = 420.dp,
    bottomSheetHeight = 500.dp
)

// 모바일 가로 (Mobile Landscape)
val MobileLandscapeDirectionalDimensions = DirectionalDimensions(
    defaultPadding = 16.dp,
    dialogWidth = 632.dp,
    bottomSheetHeight = 340.dp
)

// 태블릿 가로 (Tablet Landscape)
val TabletLandscapeDirectionalDimensions = DirectionalDimensions(
    defaultPadding = 24.dp,
    dialogWidth = 784.dp,
    bottomSheetHeight = 420.dp
)
