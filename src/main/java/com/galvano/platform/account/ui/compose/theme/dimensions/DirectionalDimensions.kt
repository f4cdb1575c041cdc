package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * 화면 방향별 치수 설정
 */
data class DirectionalDimensions(
    // 메인 컴포넌트 너비
    val mainWidthSize: Dp,
    val mainMinHeight: Dp,

    // 로그인 패딩들
    val loginPadding: Dp,
    val loginPaddingStartEnd: Dp,
    val loginTopPadding: Dp,
    val loginTopEtc1Padding: Dp,
    val loginTopEtc2Padding: Dp,
    val loginTopEtc3Padding: Dp,
    val loginTopEtc4Padding: Dp,
    val loginTopEtc5Padding: Dp,
    val loginTopEtc6Padding: Dp,

    val loginSubEtc1Padding: Dp,
    val loginSubEtc2Padding: Dp,
    val loginSubEtc3Padding: Dp,
    val loginSubEtc4Padding: Dp,
    val loginSubEtc5Padding: Dp,
    val loginSubEtc6Padding: Dp,

    // 로그인 버튼 크기
    val loginLongBtnWidth: Dp,
    val loginLognBtnHeight: Dp,
    val loginLongBtnPadding: Dp,
    val loginLongShortBtnPadding: Dp,

    val loginShortBtnSize: Dp,
    val loginShortBtn1Padding: Dp,
    val loginShortBtn2Padding: Dp,
    val loginShortBtn3Padding: Dp,
)
