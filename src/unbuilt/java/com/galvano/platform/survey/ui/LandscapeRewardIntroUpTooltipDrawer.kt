/*
 * Builds a three-point path from p1.b() and passes it, with tooltipColor and uk1.h, to p1.b0.
 */
package com.galvano.platform.survey.ui

import unnamed.fl4
import unnamed.i71
import unnamed.uk1
import unnamed.zk4

internal class LandscapeRewardIntroUpTooltipDrawer(
    private val tooltipColor: Long
) : (i71) -> Unit {
    override fun invoke(p1: i71) {
        val path = fl4.e()
        // With zk4.d 20 and zk4.b 8, the points run (10, 0), (20, 8), (0, 8).
        path.e(zk4.d(p1.b()) / 2.0F, 0.0F)
        path.d(zk4.d(p1.b()), zk4.b(p1.b()))
        path.d(0.0F, zk4.b(p1.b()))
        path.c()
        p1.b0(path, this.tooltipColor, uk1.h)
    }
}
