/*
 * Function0 that returns System.currentTimeMillis() boxed as a Long on each invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeMillisSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
