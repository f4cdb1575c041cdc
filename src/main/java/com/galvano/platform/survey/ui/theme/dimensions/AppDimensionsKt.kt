/*
 * Builds the AppDimensions for a device: the tablet flag alone picks the common set, while the
 * tablet and orientation flags together pick one of four directional sets.
 */
@file:JvmName("AppDimensionsKt")

package com.galvano.platform.survey.ui.theme.dimensions

/**
 * 화면 크기와 방향에 따라 적절한 치수 값을 반환합니다.
 */
fun getAppropriateDimensions(
    isTablet: Boolean,
    isPortrait: Boolean
): AppDimensions {
    val commonDimensions = if (isTablet) TabletCommonDimensions else MobileCommonDimensions
    
    // The first three branches cover the other pairs of flags, so the else branch catches only a
    // phone in landscape.
    val directionalDimensions = when {
        isTablet && isPortrait -> TabletPortraitDirectionalDimensions
        isTablet && !isPortrait -> TabletLandscapeDirectionalDimensions
        !isTablet && isPortrait -> MobilePortraitDirectionalDimensions
        else -> MobileLandscapeDirectionalDimensions
    }

    return AppDimensions(
        common = commonDimensions,
        directional = directionalDimensions
    )
}
