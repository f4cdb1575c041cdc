/*
 * Wraps an ItemContent in a two-argument lambda that renders it with the stored key and argument.
 * The mode picks how the call uses the composer's change bits and which flags it passes.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ContentLambda private constructor(val mode: Int, val content: ItemContent, val key: Int, val arg: Any?)
    : Lambda<Unit>(2), Function2<ComposerHandle, Int, Unit> {

    constructor(key: Int, content: ItemContent, arg: Any?) : this(0, content, key, arg)

    constructor(content: ItemContent, key: Int, arg: Any?, flags: Int) : this(1, content, key, arg)

    override fun invoke(composer: ComposerHandle, changed: Int): Unit {
        val currentKey = this.key
        val currentArg = this.arg
        val renderer = this.content
        when (this.mode) {
            0 -> {
                // In mode 0 the group is skipped only when the changed bits masked with 0xb equal
                // 2 and the composer reports skipping. Otherwise the content renders with flags
                // 64.
                if ((changed and 0xb) == 2 && (composer as ComposerState).isSkipping()) {
                    (composer as ComposerState).skipToGroupEnd()
                } else {
                    renderer.render(currentKey, currentArg, composer, 64)
                }
            }
            else -> {
                // Mode 1 never skips and always passes the flags from ChangeFlags.update(65).
                renderer.render(currentKey, currentArg, composer, ChangeFlags.update(65))
            }
        }
    }
}
