/*
 * Builds an AppDimensions from one common and one directional set, chosen independently of each
 * other, and logs which common set was picked.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

import com.galvano.platform.common.log.JoypleLogger

fun getAppropriateDimensions(
	isTablet: Boolean,
	isPortrait: Boolean,
	isExtraNarrowScreen: Boolean
): AppDimensions {
	val commonDimensions = when {
		isTablet -> TabletCommonDimensions.also {
			JoypleLogger.d("TabletCommonDimensions selected")
		}
		// Checked after isTablet, so an extra-narrow tablet still gets the tablet set; this flag
		// never affects the directional choice.
		isExtraNarrowScreen -> MobileExtraNarrowDimensions.also {
			JoypleLogger.d("MobileExtraNarrowDimensions selected")
		}
		else -> MobileCommonDimensions.also {
			JoypleLogger.d("MobileCommonDimensions selected")
		}
	}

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
