/*
 * Records a cancellation. When no cause is given, it substitutes a CancellationException that
 * names the continuation. It also carries an int flag that can be updated atomically.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledResult extends CancellableResult {

    /**
     * The updater is bound to the volatile _resumed field by name, so renaming that field makes
     * class initialization fail.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledResult.class, "_resumed");
    private volatile int _resumed = 0;

    public CancelledResult(CancellableContinuation cancellableContinuation, Throwable cause, boolean handled) {
        super(cause == null ? new CancellationException("Continuation " + cancellableContinuation + " was cancelled normally") : cause, handled);
    }
}
