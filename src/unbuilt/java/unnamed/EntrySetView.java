/*
 * Set view over map entries. contains and remove accept only Map.Entry values and pass them to
 * entry-specific hooks that subclasses can override.
 */
package unnamed;

import java.util.Map;

public abstract class EntrySetView extends BaseSetView {
    public EntrySetView() {
        super(0);
    }

    @Override
    public final boolean contains(Object value) {
        boolean retVal = false;

        // Anything other than a Map.Entry, null included, counts as not contained, so no cast is
        // attempted.
        if (!(value instanceof Map.Entry)) {
            return retVal;
        }

        return containsEntry((Map.Entry<?, ?>) value);
    }

    public abstract boolean containsEntry(Map.Entry<?, ?> entry);

    public boolean removeEntry(Map.Entry<?, ?> entry) {
        return super.remove(entry);
    }

    @Override
    public final boolean remove(Object value) {
        boolean retVal = false;

        if (!(value instanceof Map.Entry)) {
            return retVal;
        }

        return removeEntry((Map.Entry<?, ?>) value);
    }

    public EntrySetView(int i) {
        super(0);
    }
}
