/*
 * Disposable carrying a fixed integer index; dispose only reads the index and changes no state.
 */
package unnamed;

public final class IndexedDisposable implements Disposable {
    public final int index;

    public IndexedDisposable(int index) {
        this.index = index;
    }

    private final void initialize() {
    }

    private final void finish() {
    }

    @Override
    public final void dispose() {
        int index = this.index;
    }
}
