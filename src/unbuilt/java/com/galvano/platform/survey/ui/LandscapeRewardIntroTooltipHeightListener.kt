package com.galvano.platform.survey.ui

import unnamed.jb3
import unnamed.qo2

internal class LandscapeRewardIntroTooltipHeightListener(
    private val tooltipHeightPx: jb3<Int>
) : (qo2) -> Unit {
    /**
     * Overwrites the stored height on every call, so the latest value wins.
     */
    override fun invoke(p1: qo2) {
        // The low 32 bits of the packed size hold the height
        tooltipHeightPx.value = p1.m().toInt()
    }
}
