package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 페이스북 화면 전용 크기 정의 데이터 클래스
 *
 * @property subContentPadding 텍스트 좌/우 패딩
 * @property btnPadding 좌/우 - 버튼 간 간격
 * @property btnHeight 버튼 높이
 */
data class FacebookDimensions(
    val subContentPadding: Dp,
    val btnPadding: Dp,
    val btnHeight: Dp,
)
