/*
 * Saves and restores the thread-bound state held by elements of a coroutine context.
 * updateThreadContext counts the elements, or takes a count already passed in, returns the
 * NO_THREAD_ELEMENTS marker when there are none and otherwise folds the context into a
 * ThreadState. That return value must be handed to restoreThreadContext afterwards, which does
 * nothing for the marker.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadContextKt {
    public static final NamedMarker NO_THREAD_ELEMENTS = new NamedMarker("NO_THREAD_ELEMENTS", 17, false);
    public static final ElementCounter threadElementsCounter = ElementCounter.INSTANCE;
    public static final ElementFinder findThreadElement = ElementFinder.INSTANCE;
    public static final ElementUpdater updateThreadElement = ElementUpdater.INSTANCE;

    public static final void restoreThreadContext(CoroutineContext coroutineContext, Object obj) {
        if (obj != NO_THREAD_ELEMENTS) {
            if (obj instanceof ThreadState) {
                ThreadState state = (ThreadState) obj;
                // Elements are restored in reverse order of their update, so nested state unwinds
                // like a stack.
                for (int i = state.elements.length - 1; i >= 0; i--) {
                    ThreadElement element = state.elements[i];
                    element.restoreThreadContext(coroutineContext, state.values[i]);
                }
                return;
            }
            Object fold = coroutineContext.fold(null, ThreadContextKt.findThreadElement);
            fold.getClass();
            AdInspectorListener.castFailure();
        }
    }

    public static final Object countAll(CoroutineContext coroutineContext) {
        // Folds from 0 with the shared counter; the result is the count passed on by
        // updateThreadContext.
        Object fold = coroutineContext.fold(0, threadElementsCounter);
        fold.getClass();
        return fold;
    }

    public static final Object updateThreadContext(CoroutineContext context, Object obj) {
        if (obj == null) {
            obj = countAll(context);
        }
        // A zero count returns the marker without building any ThreadState.
        if (obj == Integer.valueOf(0)) {
            return NO_THREAD_ELEMENTS;
        }
        // Anything other than an Integer count here is reported as a cast failure.
        if (!(obj instanceof Integer)) {
            AdInspectorListener.castFailure();
            return null;
        }
        return context.fold(new ThreadState(((Number) obj).intValue(), context), updateThreadElement);
    }
}
