/*
 * An abstract callback that combines CancelHandler and Function1 and adds an onError hook for a
 * Throwable.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ThrowableCallback implements CancelHandler, Function1 {
    public abstract void onError(Throwable th);
}
