/*
 * Returns a context element only when it is a MatchedContextElement, otherwise null, through one
 * shared instance.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ElementCastFilter : Function1<CoroutineContext.Element, MatchedContextElement?> {
    override fun invoke(element: CoroutineContext.Element): MatchedContextElement? {
        return element as? MatchedContextElement
    }

    companion object {
        @JvmField
        val instance = ElementCastFilter()
    }
}
