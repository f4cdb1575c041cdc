package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 결제 한도 화면 크기 토큰
 *
 * @property contentPadding 컨텐츠 간 좌/우 간격
 * @property contentTopPadding 상단 Padding 간격
 */
data class PaymentLimitDimensions(
    val contentPadding: Dp,
    val contentTopPadding: Dp,
)
