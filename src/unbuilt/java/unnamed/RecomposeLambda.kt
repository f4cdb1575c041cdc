/*
 * Stores a ten-argument composable block together with its arguments, so it can be rerun later
 * through a two-argument call.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function2

class RecomposeLambda(
    @JvmField val content: ComposableBlock,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: Any?,
    @JvmField val eighth: Any?,
    @JvmField val ninth: Any?,
    @JvmField val tenth: Any?,
    @JvmField val changed: Int
) : Function2<ComposeContext, Int, Unit> {

    override fun invoke(composer: ComposeContext, flags: Int) {
        val num = changed
        // The incoming flags are ignored; the stored changed value is passed with bit 1 forced on,
        // followed by the unchanged value.
        content.invoke(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, composer, num or 1, num)
    }
}
