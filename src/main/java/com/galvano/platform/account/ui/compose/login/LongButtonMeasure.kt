/*
 * A measure policy that measures the child without size limits and reports a zero-by-zero layout,
 * so the parent reserves no space for it.
 */
package com.galvano.platform.account.ui.compose.login

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object LongButtonMeasure : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(Constraints())
        val customMargin = with(measureScope) { 2.dp.roundToPx() }
        return measureScope.layout(0, 0) {
            // Offsetting by the child's full size puts its bottom-right corner at the origin,
            // lifted 2dp more; a 100x40 child lands at (-100, -40 - margin).
            placeable.place(-placeable.width, -placeable.height - customMargin)
        }
    }
}
