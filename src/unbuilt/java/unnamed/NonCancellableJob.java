/*
 * Coroutine job that never completes and never cancels: it reports itself active forever and
 * ignores cancel. For every completion handler or child, it returns NonDisposableHandle without
 * keeping the handler, so this class never calls those handlers. The shared instance is registered
 * under ContextKeys.JOB_KEY, so it is what a coroutine context returns for that key.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

public final class NonCancellableJob extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineJob {
    public static final NonCancellableJob instance = new NonCancellableJob(ContextKeys.JOB_KEY);

    public NonCancellableJob(kotlin.coroutines.CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
    }

    @Override
    public final HandlerRegistration invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final CancellationException getCancellationException() {
        // Cancellation never happens, so there is no exception to report; callers get
        // IllegalStateException instead.
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final HandlerRegistration invokeOnCompletion(Function1 handler) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Object join(SuspendContinuation continuation) {
        // The job never completes, so join fails at once with UnsupportedOperationException.
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final ChildJobHandle attachChild(AttachableChild child) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final boolean start() {
        // False tells the caller the job was already running and this call changed nothing.
        return false;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
