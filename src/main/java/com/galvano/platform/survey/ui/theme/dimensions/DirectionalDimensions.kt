package com.galvano.platform.survey.ui.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * One instance per device class and orientation; all three values are dp.
 */
data class DirectionalDimensions(
    val defaultPadding: Dp,      // 화면 기본 패딩
    val dialogWidth: Dp,         // 다이얼로그 기본 너비
    val bottomSheetHeight: Dp    // 바텀 시트 높이
)
