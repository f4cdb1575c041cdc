/*
 * Serves as a base for streams that carry a coroutine context, a buffer capacity and an overflow
 * setting, with subclasses producing values through produceImpl. createLimitedView merges a
 * requested context, limit and flags into these settings and returns either this object or a copy
 * made by the subclass's createCopy. collect hands the collector and this stream to
 * Scopes.runInScope inside a ScopeBlock.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: Int
) : FusibleStream<T> {

    open val channel: ValueStream<T>?
        get() = null

    abstract suspend fun produceImpl(scope: ProducingScope): Any

    abstract fun createCopy(
        context: CoroutineContext,
        limit: Int,
        flags: Int
    ) : ChannelFlow<T>

    /**
     * The requested context is added first and this.context second, so for keys present in both,
     * this.context wins. Only flags 1 combines limits. For example, capacity 10 with a requested
     * limit of 5 gives 15, and a sum that overflows to a negative becomes Int.MAX_VALUE. When
     * capacity is -3, the requested limit stays as it is. Other flags replace both the limit and
     * the flags outright.
     */
    final override fun createLimitedView(context0: CoroutineContext, limit0: Int, flags0: Int): ValueStream<T> {
        val context = context0 + this.context
        var limit = limit0
        var flags = flags0
        if (flags0 == 1) {
            // Capacities -3 and -2 are special values that are not summed.
            if (capacity != -3) {
                if (limit0 != -3) {
                    if (capacity != -2) {
                        if (limit0 != -2) {
                            limit = limit0 + capacity
                            if (limit < 0) limit = Int.MAX_VALUE
                        } else {
                            limit = capacity
                        }
                    }
                } else {
                    limit = capacity
                }
            }
            flags = onBufferOverflow
        }

        // Returning this when no setting changed avoids creating an equal copy.
        return if (context == this.context && limit == capacity && flags == onBufferOverflow) this else createCopy(
            context,
            limit,
            flags
        )
    }


    override suspend fun collect(collector: ValueCollector<T>) {
        Scopes.runInScope(ScopeBlock(collector, this, null, 3))
    }

    /**
     * Lists only the settings that differ from EmptyCoroutineContext, capacity -3 and overflow 1.
     * For example, the output looks like "ClassName[capacity=64]".
     */
    override fun toString(): String {
        val props = ArrayList<String>(4)
        if (context !== EmptyCoroutineContext) {
            props.add("context=$context")
        }
        if (capacity != -3) {
            props.add("capacity=$capacity")
        }
        if (onBufferOverflow != 1) {
            props.add("onBufferOverflow=" + OverflowNames.nameOf(onBufferOverflow))
        }
        return TextBuilders.close(
            StringBuilder().append(javaClass.simpleName).append('['),
            props.joinToString(", "),
            ']'
        )
    }
}
