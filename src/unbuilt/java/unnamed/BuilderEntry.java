/*
 * Snapshots one key/value pair from the iterator's current entry and writes value changes back
 * into the backing StateMap. setValue writes only while the map's readable record id still equals
 * the iterator's expectedId. Otherwise it logs a concurrent modification and returns null without
 * changing anything.
 */
package unnamed;

import java.util.Map;

public final class BuilderEntry implements Map.Entry, EntryContract {

    public final BuilderIterator iterator;
    public final Object key;
    public Object value;

    public BuilderEntry(BuilderIterator iterator) {
        this.iterator = iterator;
        Map.Entry entry = iterator.current;
        // The getClass calls act as null checks on the current entry before it is read.
        entry.getClass();
        this.key = entry.getKey();
        Map.Entry entry2 = iterator.current;
        entry2.getClass();
        this.value = entry2.getValue();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object newValue) {
        BuilderIterator iterator = this.iterator;
        StateMap map = iterator.map;
        if (map.getReadableRecord().id == iterator.expectedId) {
            Object oldValue = this.value;
            map.put(this.key, newValue);
            this.value = newValue;
            return oldValue;
        } else {
            AdInspectorListener.logConcurrentModification();
            return null;
        }
    }
}
