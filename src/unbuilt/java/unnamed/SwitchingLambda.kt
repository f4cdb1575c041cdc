/*
 * Puts one of two composable calls behind a single two-argument lambda, chosen by the kind value
 * that each public constructor fixes. The first constructor stores a text style and a string and
 * sets kind 0, which renders through ComposeHelpers.labeledValue. The second stores a list and a
 * function and sets kind 1, which renders through StateUtils.listContent.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SwitchingLambda private constructor(
    val kind: Int,
    val label: String,
    val extra: Any,
    val content: Any,
    val size: Float,
) : Lambda<Any?>(2), Function2<Any, Any, Any?> {

    constructor(label: String, extra: TextStyleSpec, content: String, size: Float, kind: Int) : this(
        0,
        label,
        extra,
        content,
        size,
    )

    constructor(content: List<*>, label: String, extra: Function1<*, *>, size: Float, kind: Int) : this(
        1,
        label,
        extra,
        content,
        size,
    )

    /**
     * p1 must be a UiComposer and p2 a Number, or the casts throw. extra and content must hold the
     * types their constructor stored, and each branch passes its own fixed value to changedFlags.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        when (kind) {
            0 -> {
                val element = p1 as UiComposer
                (p2 as Number).toInt()
                ComposeHelpers.labeledValue(
                    label,
                    extra as TextStyleSpec,
                    content as String,
                    size,
                    element,
                    GlobalSnapshotLock.changedFlags(1)
                )
                return Unit
            }
            else -> {
                val element = p1 as UiComposer
                (p2 as Number).toInt()
                StateUtils.listContent(
                    content as List<*>,
                    label,
                    extra as Function1<*, *>,
                    size,
                    element,
                    GlobalSnapshotLock.changedFlags(9)
                )
                return Unit
            }
        }
    }
}
