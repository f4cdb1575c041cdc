package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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

/**
 * Portrait sets stack the login buttons in a narrow column; landscape sets are wider and lower.
 */
val MobilePortraitDirectionalDimensions = DirectionalDimensions(
    mainWidthSize = 340.dp, mainMinHeight = 480.dp,
    loginPadding = 24.dp, loginPaddingStartEnd = 24.dp, loginTopPadding = 24.dp,
    loginTopEtc1Padding = 24.dp, loginTopEtc2Padding = 20.dp, loginTopEtc3Padding = 16.dp,
    loginTopEtc4Padding = 12.dp, loginTopEtc5Padding = 10.dp, loginTopEtc6Padding = 8.dp,
    loginSubEtc1Padding = 16.dp, loginSubEtc2Padding = 14.dp, loginSubEtc3Padding = 12.dp,
    loginSubEtc4Padding = 10.dp, loginSubEtc5Padding = 8.dp, loginSubEtc6Padding = 6.dp,
    loginLongBtnWidth = 285.dp, loginLognBtnHeight = 40.dp, loginLongBtnPadding = 9.dp, loginLongShortBtnPadding = 16.dp,
    loginShortBtnSize = 45.dp, loginShortBtn1Padding = 16.dp, loginShortBtn2Padding = 12.dp, loginShortBtn3Padding = 9.dp,
)

val TabletPortraitDirectionalDimensions = DirectionalDimensions(
    mainWidthSize = 420.dp, mainMinHeight = 600.dp,
    loginPadding = 34.dp, loginPaddingStartEnd = 34.dp, loginTopPadding = 34.dp,
    loginTopEtc1Padding = 34.dp, loginTopEtc2Padding = 28.dp, loginTopEtc3Padding = 22.dp,
    loginTopEtc4Padding = 16.dp, loginTopEtc5Padding = 14.dp, loginTopEtc6Padding = 10.dp,
    loginSubEtc1Padding = 20.dp, loginSubEtc2Padding = 18.dp, loginSubEtc3Padding = 16.dp,
    loginSubEtc4Padding = 14.dp, loginSubEtc5Padding = 10.dp, loginSubEtc6Padding = 8.dp,
    loginLongBtnWidth = 352.dp, loginLognBtnHeight = 48.dp, loginLongBtnPadding = 10.dp, loginLongShortBtnPadding = 20.dp,
    loginShortBtnSize = 56.dp, loginShortBtn1Padding = 20.dp, loginShortBtn2Padding = 16.dp, loginShortBtn3Padding = 10.dp,
)

val MobileLandscapeDirectionalDimensions = DirectionalDimensions(
    mainWidthSize = 632.dp, mainMinHeight = 300.dp,
    loginPadding = 16.dp, loginPaddingStartEnd = 32.dp, loginTopPadding = 16.dp,
    loginTopEtc1Padding = 16.dp, loginTopEtc2Padding = 14.dp, loginTopEtc3Padding = 12.dp,
    loginTopEtc4Padding = 10.dp, loginTopEtc5Padding = 8.dp, loginTopEtc6Padding = 6.dp,
    loginSubEtc1Padding = 12.dp, loginSubEtc2Padding = 10.dp, loginSubEtc3Padding = 9.dp,
    loginSubEtc4Padding = 8.dp, loginSubEtc5Padding = 6.dp, loginSubEtc6Padding = 4.dp,
    loginLongBtnWidth = 285.dp, loginLognBtnHeight = 40.dp, loginLongBtnPadding = 9.dp, loginLongShortBtnPadding = 12.dp,
    loginShortBtnSize = 45.dp, loginShortBtn1Padding = 12.dp, loginShortBtn2Padding = 9.dp, loginShortBtn3Padding = 6.dp,
)

val TabletLandscapeDirectionalDimensions = DirectionalDimensions(
    mainWidthSize = 784.dp, mainMinHeight = 380.dp,
    loginPadding = 24.dp, loginPaddingStartEnd = 44.dp, loginTopPadding = 24.dp,
    loginTopEtc1Padding = 24.dp, loginTopEtc2Padding = 20.dp, loginTopEtc3Padding = 16.dp,
    loginTopEtc4Padding = 12.dp, loginTopEtc5Padding = 10.dp, loginTopEtc6Padding = 8.dp,
    loginSubEtc1Padding = 16.dp, loginSubEtc2Padding = 14.dp, loginSubEtc3Padding = 12.dp,
    loginSubEtc4Padding = 10.dp, loginSubEtc5Padding = 8.dp, loginSubEtc6Padding = 6.dp,
    loginLongBtnWidth = 352.dp, loginLognBtnHeight = 48.dp, loginLongBtnPadding = 10.dp, loginLongShortBtnPadding = 16.dp,
    loginShortBtnSize = 56.dp, loginShortBtn1Padding = 16.dp, loginShortBtn2Padding = 12.dp, loginShortBtn3Padding = 9.dp,
)
