/*
 * Future that forwards every ObservableFuture call to an internal ResultFuture. The constructor
 * creates that future and registers on the source a DispatchLambda holding this wrapper, so the
 * source has a listener before the wrapper is handed out. Adding listeners, cancelling, waiting
 * and done checks all act on the one inner future.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureWrapper implements ObservableFuture
{
    public final ResultFuture future;

    public FutureWrapper(FutureCompleter source)
    {
        ResultFuture future2 = new ResultFuture();
        this.future = future2;
        // Registered last, after the inner future field is set, so the listener never sees a null
        // future.
        source.setListener(new DispatchLambda(this, 23));
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor)
    {
        this.future.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        return this.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException
    {
        return this.future.get();
    }

    @Override
    public final boolean isCancelled()
    {
        // Cancellation is judged by reading the inner future's value field directly and testing
        // for a CancelledValue.
        return this.future.value instanceof CancelledValue;
    }

    @Override
    public final boolean isDone()
    {
        return this.future.isDone();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException
    {
        return this.future.get(timeout, unit);
    }
}
