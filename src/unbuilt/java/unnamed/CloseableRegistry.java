/*
 * Keeps BaseViewModel entries in a LinkedHashMap, so they stay in insertion order, and tears them
 * all down at once.
 */
package unnamed;

import java.io.Closeable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public final LinkedHashMap viewModels = new LinkedHashMap<>();

    // Marks every entry cleared, closes the resources it holds and then forgets it.
    public final void closeAll() {
        // Entries are handled in insertion order, and each one is fully closed and cleared before
        // the next starts.
        for (BaseViewModel viewModel : (Collection<BaseViewModel>) this.viewModels.values()) {
            viewModel.cleared = true;
            HashMap tags = viewModel.tags;
            if (tags != null) {
                // The tag map's own monitor is held while its values are closed; the closeables
                // set below is locked the same way.
                synchronized (tags) {
                    for (Object value : viewModel.tags.values()) {
                        BaseViewModel.closeItem(value);
                    }
                }
            }
            LinkedHashSet closeables = viewModel.closeables;
            if (closeables != null) {
                synchronized (closeables) {
                    Iterator it = viewModel.closeables.iterator();
                    while (it.hasNext()) {
                        BaseViewModel.closeItem((Closeable) it.next());
                    }
                }
            }
            // onCleared runs only after the entry's tags and closeables have been closed.
            viewModel.onCleared();
        }
        // Emptying the map means a second closeAll finds nothing, so no entry is closed twice
        // through this registry.
        this.viewModels.clear();
    }
}
