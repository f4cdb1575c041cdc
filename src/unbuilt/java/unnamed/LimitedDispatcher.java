package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A FlowSource that can derive another FlowSource from a coroutine context and two ints.
 */
public interface LimitedDispatcher extends FlowSource {
    FlowSource createLimitedView(CoroutineContext coroutineContext, int i, int i2);
}
