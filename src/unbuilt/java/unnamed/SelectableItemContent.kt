/*
 * Composes one row of a selectable list. The row shows the item's label in colors.t when item.b
 * equals the current selectedKey value and in colors.o otherwise. The selected row also gets a
 * trailing icon from theme.g, pushed to the end by a weight-1 spacer.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import kotlin.jvm.internal.Lambda

class SelectableItemContent(
    val item: re2,
    val colors: kj,
    val textStyles: fn,
    val theme: l71,
    val selectedKey: jb3,
) : Lambda<Unit>(3), Function3<h74, ci0, Int, Unit> {

    override fun invoke(scope: h74, composer: ci0, changed: Int) {
        // The masked changed value 16 together with a true D() means the body is skipped and Q()
        // is called instead.
        if ((changed and 0x51) == 16 && (composer as ii0).D()) {
            (composer as ii0).Q()
        } else {
            val base = t83.a
            val modifier = androidx.compose.foundation.layout.c.d(androidx.compose.foundation.layout.a.d(base, 1.0f), 1.0f)
            val alignment = xc0.l
            val ii2 = composer as ii0
            ii2.V(693286680)
            val measurePolicy = g74.a(vw0.a, alignment, ii2)
            ii2.V(-1323940314)
            val compositeKeyHash = ii2.P
            val localMap = ii2.n()
            val factory = vh0.b
            val skippableUpdate = q20.C(modifier)
            ii2.Y()
            if (ii2.O) {
                ii2.m(factory)
            } else {
                ii2.j0()
            }
            zm2.K(ii2, measurePolicy, vh0.e)
            zm2.K(ii2, localMap, vh0.d)
            val f = vh0.f
            // The key hash is written again only when O is set or the stored L() differs from P.
            if (ii2.O || ii2.L() != compositeKeyHash) {
                ro0.p(compositeKeyHash, ii2, compositeKeyHash, f)
            }
            ro0.o(0, skippableUpdate, el4(ii2), ii2, 2058660585)
            val label = item.b
            val selected: xo4 = selectedKey
            // This comparison is repeated at the icon check, so the text colour and the icon
            // always agree. A selected row gets colors.t and the icon, and any other row gets
            // colors.o and no icon.
            val isSelected = label == selected.value as String?
            val textColor = if (isSelected) colors.t else colors.o
            hx4.a(
                item.b, null,
                textColor,
                0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyles.s,
                ii2, 0, 0, 65530
            )
            ii2.V(-239294792)
            // The selected entry additionally shows a trailing icon pushed to the end
            if (item.b == selected.value as String?) {
                // The fill-true weight of 1 takes up the remaining width, which places the
                // 25-sized icon at the row's end.
                f95.c(ii2, LayoutWeightElement(1.0f, true))
                w20.d(
                    u22.B(ii2, theme.g),
                    null, androidx.compose.foundation.layout.c.f(base, 25.0f), null,
                    null, 0.0f, null, ii2, 440, 120
                )
            }
            zo3.u(ii2, false, false, true, false)
            ii2.r(false)
        }
    }
}
