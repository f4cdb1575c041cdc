/*
 * Computes paddings from insets, two item lists and the current layout direction, then hands them
 * to a content lambda. On invoke, it either skips or converts four edge values to dp through
 * density. It then passes them to content as one PaddingSpec, with flags 0.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class PaddingLambda(
    val paddings: InsetsSource,
    val density: MeasureDensity,
    val startItems: ArrayList<*>,
    val startWidth: Int,
    val endItems: ArrayList<*>,
    val endWidth: Int?,
    val content: Function3<PaddingSpec, UiComposer, Int, Any?>,
    val kind: Int,
) : Lambda<Any?>(2), Function2<UiComposer, Int, Any?> {

    override fun invoke(containerElement: UiComposer, kindAndInt: Int): Any? {
        val intValue = kindAndInt
        val Ltr = LayoutDirectionKind.Ltr
        when (kind) {
            0 -> {
                // Skips when the low two bits of the flags equal 2 and the composer reports that
                // it is skipping.
                if ((intValue and 3) == 2 && (containerElement as UiComposerImpl).isSkipping()) {
                    containerElement.skipToGroupEnd()
                } else {
                    // This value comes from the top inset only when startItems is empty; otherwise
                    // startWidth replaces it. For example, with one start item and a startWidth of
                    // 48, density converts 48 to dp and the inset is ignored.
                    val paddingStart = if (startItems.isEmpty()) {
                        density.toDp(paddings.getTop(density))
                    } else {
                        density.toDp(startWidth)
                    }
                    // endWidth is used only when endItems has items and endWidth is non-null. An
                    // empty list or a null width falls back to the bottom inset.
                    val paddingEnd =
                        if (endItems.isNotEmpty() && endWidth != null) density.toDp(endWidth) else density.toDp(paddings.getBottom(density))
                    val layoutDirection = density.layoutDirection
                    // In left-to-right layouts this value takes the left inset, and in any other
                    // direction it takes the right inset. paddingRight mirrors this, so the two
                    // sides swap when the direction is not Ltr.
                    val paddingLeft = if (layoutDirection == Ltr) {
                        density.toDp(paddings.getLeft(density, layoutDirection))
                    } else {
                        density.toDp(paddings.getRight(density, layoutDirection))
                    }
                    val layoutDirection1 = density.layoutDirection
                    val paddingRight = if (layoutDirection1 == Ltr) {
                        density.toDp(paddings.getRight(density, layoutDirection1))
                    } else {
                        density.toDp(paddings.getLeft(density, layoutDirection1))
                    }
                    content.invoke(PaddingSpec(paddingLeft, paddingStart, paddingRight, paddingEnd), containerElement, 0)
                }
                return Unit
            }
            else -> {
                if ((intValue and 3) == 2 && (containerElement as UiComposerImpl).isSkipping()) {
                    containerElement.skipToGroupEnd()
                } else {
                    val paddingStart = if (startItems.isEmpty()) {
                        density.toDp(paddings.getTop(density))
                    } else {
                        density.toDp(startWidth)
                    }
                    val paddingEnd =
                        if (endItems.isNotEmpty() && endWidth != null) density.toDp(endWidth) else density.toDp(paddings.getBottom(density))
                    val layoutDirection = density.layoutDirection
                    val paddingLeft = if (layoutDirection == Ltr) {
                        density.toDp(paddings.getLeft(density, layoutDirection))
                    } else {
                        density.toDp(paddings.getRight(density, layoutDirection))
                    }
                    val layoutDirection1 = density.layoutDirection
                    val paddingRight = if (layoutDirection1 == Ltr) {
                        density.toDp(paddings.getRight(density, layoutDirection1))
                    } else {
                        density.toDp(paddings.getLeft(density, layoutDirection1))
                    }
                    content.invoke(PaddingSpec(paddingLeft, paddingStart, paddingRight, paddingEnd), containerElement, 0)
                }
                return Unit
            }
        }
    }
}
