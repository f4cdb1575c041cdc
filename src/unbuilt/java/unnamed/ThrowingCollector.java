/*
 * A collector whose every emit throws the stored error unchanged, whether checked or unchecked, so
 * emit never returns a value.
 */
package unnamed;

public final class ThrowingCollector implements ValueCollector {
    public final Throwable error;

    public ThrowingCollector(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object emit(Object value, Continuation2 frame) {
        Throwable e = error;
        throw rethrow(e);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
