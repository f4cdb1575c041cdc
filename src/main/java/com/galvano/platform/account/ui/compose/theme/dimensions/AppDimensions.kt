/*
 * Holds the common set and the orientation-based directional set chosen together for one device.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

data class AppDimensions(
	val common: CommonDimensions,

	val directional: DirectionalDimensions
)
