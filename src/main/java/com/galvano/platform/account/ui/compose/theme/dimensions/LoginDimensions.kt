package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 로그인 화면 크기 토큰
 */

data class LoginDimensions(
    // 가로 모드 전용 상단 Padding 값
    val landscapeTopPadding: Dp,
    // ETC 화면 계정 Button - 넓을때
    val longEtcBtnWidth: Dp,
    // ETC 화면 계정 Button - 좁을때
    val shortEtcBtnSize: Dp,
    // 최근 배지 상단 간격
    val recentBadgeTopSpacing: Dp
)
