/*
 * Builds a lazy value holder for a LazyMode: ordinal 0 gives a SynchronizedLazy, 1 a
 * PublicationLazy and 2 an UnsafeLazy. The last two start with UninitializedValue.INSTANCE as the
 * unset marker. wrap always gives the synchronized kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public class ValueFactory {

    public static AuthStateHolder create(LazyMode mode, Function0 body) {
        // getClass serves as a null check on both arguments.
        mode.getClass();
        body.getClass();

        switch (mode.ordinal()) {
            case 0: {
                return new SynchronizedLazy(body, null, 2, null);
            }
            case 1: {
                // reading the static field makes sure the class is initialized first
                Object updater = PublicationLazy.updater;
                PublicationLazy lazy = new PublicationLazy();
                lazy.initializer = body;
                lazy.value = UninitializedValue.INSTANCE;
                return lazy;
            }
            case 2: {
                UnsafeLazy lazy = new UnsafeLazy();
                lazy.initializer = body;
                lazy.value = UninitializedValue.INSTANCE;
                return lazy;
            }
            default: {
                ErrorHandler2.reportUnreachable();
                return null;
            }
        }
    }

    public static SynchronizedLazy wrap(Function0 function) {
        function.getClass();
        return new SynchronizedLazy(function, null, 2, null);
    }
}
