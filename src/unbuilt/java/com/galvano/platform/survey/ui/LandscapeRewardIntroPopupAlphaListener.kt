/*
 * Reads popupAlpha at call time and hands that value to a() on p1, cast to e54.
 */
package com.galvano.platform.survey.ui

import unnamed.bw1
import unnamed.e54
import unnamed.xo4

internal class LandscapeRewardIntroPopupAlphaListener(
    private val popupAlpha: xo4<Float>
) : (bw1) -> Unit {
    override fun invoke(p1: bw1) {
        (p1 as e54).a(popupAlpha.value)
    }
}
