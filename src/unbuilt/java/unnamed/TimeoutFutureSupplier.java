/*
 * Wraps another SignalSource so that collecting from it is bounded in time and has a fallback.
 * collect starts the delegate, adds a timeout when one is positive, and routes any Throwable
 * through a FallbackFunction on the direct executor. getSourceId passes straight through.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutFutureSupplier implements SignalSource {
    public final long timeout;
    public final SignalSource delegate;
    public final ScheduledExecutorService executor;

    public TimeoutFutureSupplier(SignalSource delegate, long timeout, ScheduledExecutorService executor) {
        this.delegate = delegate;
        this.timeout = timeout;
        this.executor = executor;
    }

    @Override
    public final int getSourceId() {
        return this.delegate.getSourceId();
    }

    @Override
    public final ListenableFuture collect() {
        ListenableFuture futureFromDelegate = this.delegate.collect();
        FlagKey timeoutFlag = AdFlags.TIMEOUT_IN_MICROS;
        // The same timeout number is read as microseconds or milliseconds depending on the
        // TIMEOUT_IN_MICROS flag, so 500 means 500 microseconds or 500 milliseconds.
        TimeUnit timeUnit = ((Boolean) zzbe.zzc().a(timeoutFlag)).booleanValue() ? TimeUnit.MICROSECONDS : TimeUnit.MILLISECONDS;

        // A zero or negative timeout leaves the delegate's future unbounded.
        ListenableFuture wrappedFuture = this.timeout > 0L
                ? FutureUtils.withTimeout(futureFromDelegate, this.timeout, timeUnit, this.executor)
                : futureFromDelegate;

        ListenableFuture withFallback = FutureUtils.catching(wrappedFuture, Throwable.class, new FallbackFunction(this, 12), AdExecutors.DIRECT);
        return withFallback;
    }
}
