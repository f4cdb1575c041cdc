package com.galvano.platform.survey.ui.theme.dimensions

/**
 * Pairs one common dimension set with one directional set.
 */
data class AppDimensions(
    val common: CommonDimensions,      // 공통 간격, 아이콘, 버튼, 텍스트 크기
    val directional: DirectionalDimensions // 모바일/태블릿, 세로/가로 구분 간격, 모달 크기
)
