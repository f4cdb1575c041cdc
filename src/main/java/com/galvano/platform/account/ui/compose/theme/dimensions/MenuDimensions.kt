package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 메뉴
 * @property contentSize 컨텐츠 크기
 * @property iconSize 아이콘 크기
 * @property topPadding 상단 Padding 크기
 * @property startPadding 좌측 Padding 크기
 * @property textPadding 텍스트 간 Padding 크기
 * @property spacing 간격
 */
data class MenuDimensions(
    val contentSize: Dp,
    val iconSize: Dp,
    val topPadding: Dp,
    val startPadding: Dp,
    val textPadding: Dp,
    val spacing: Dp
)
