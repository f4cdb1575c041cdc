package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 외부 결제 화면 전용 크기 정의
 *
 * @property widthSize 전체 영역  크기
 * @property closeSize 닫기 버튼  크기
 * @property commonPadding 좌우 Padding  크기
 * @property contentPadding 좌우 Padding  크기
 * @property btnsize 버튼  크기
 * @property pricePadding 금액영역 상/하 Padding  크기
 * @property orPadding ‘OR’ 텍스트영역 상/하 Padding  크기
 * @property iconSize 그래픽 이미지 크기
 * @property bottomPadding 바텀 영역 Padding  크기
 */
data class ExteralPaymentDimensions(
    val widthSize: Dp,
    val closeSize: Dp,
    val commonPadding: Dp,
    val contentPadding: Dp,
    val btnsize: Dp,
    val pricePadding: Dp,
    val orPadding: Dp,
    val iconSize: Dp,
    val bottomPadding: Dp
)
