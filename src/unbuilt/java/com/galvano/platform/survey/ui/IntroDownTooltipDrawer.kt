/*
 * Builds a three-point path from p1.b() and passes it, with tooltipColor and uk1.h, to p1.b0.
 */
package com.galvano.platform.survey.ui

import unnamed.fl4
import unnamed.i71
import unnamed.uk1
import unnamed.zk4

internal class IntroDownTooltipDrawer(
    private val tooltipColor: Long
) : (i71) -> Unit {
    override fun invoke(p1: i71) {
        val path = fl4.e()
        path.e(0.0F, 0.0F)
        path.d(zk4.d(p1.b()), 0.0F)
        // With zk4.d 20 and zk4.b 8, this point is (10, 8).
        path.d(zk4.d(p1.b()) / 2.0F, zk4.b(p1.b()))
        path.c()
        p1.b0(path, this.tooltipColor, uk1.h)
    }
}
