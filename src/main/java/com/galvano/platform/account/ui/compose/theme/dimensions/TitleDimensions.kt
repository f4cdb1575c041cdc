package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 타이틀
 * @property heightSize 높이
 * @property btnsize 아이콘 버튼 크기
 */
data class TitleDimensions(
    val heightSize: Dp,
    val btnsize: Dp,
)
