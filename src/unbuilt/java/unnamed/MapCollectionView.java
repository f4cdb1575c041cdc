/*
 * Set view over a CompactMap: kind 0 acts as the entry set and any other kind as the key set. Each
 * operation first asks the map for a delegate; if there is one, the call goes to that map's
 * entrySet or keySet. Otherwise it works on the map's own arrays. Removals through the view change
 * the map itself, and size and clear behave the same for both kinds.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapCollectionView extends AbstractSet {
    public final CompactMap map;
    /**
     * 0 gives entries; every other value gives keys.
     */
    public final int kind;

    public MapCollectionView(CompactMap map, int kind) {
        super();
        this.kind = kind;
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.map.clear();
                break;
            default:
                this.map.clear();
                break;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object o) {
        switch (this.kind) {
            case 0:
                CompactMap entryMap = this.map;
                // When the map returns a delegate, that map's own entry set decides membership.
                java.util.Map delegate = entryMap.delegateOrNull();
                if (delegate != null) {
                    return delegate.entrySet().contains(o);
                }
                if (!(o instanceof java.util.Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry)o;
                // An entry matches only if its key is present and the stored value equals its
                // value; for example, (k, 1) is absent when k maps to 2.
                int index = entryMap.indexOf(entry.getKey());
                if (index == -1) {
                    return false;
                }
                return ErrorFactory.areEqual(entryMap.valueArray()[index], entry.getValue());
            default:
                return this.map.containsKey(o);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Iterable, java.util.Set, java.util.Collection
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                CompactMap entryMap = this.map;
                java.util.Map delegate = entryMap.delegateOrNull();
                if (delegate != null) {
                    return delegate.entrySet().iterator();
                }
                // Iterator mode 1 is used for entries, 0 for keys.
                return new CompactMapIterator(entryMap, 1);
            default:
                CompactMap keyMap = this.map;
                java.util.Map keyDelegate = keyMap.delegateOrNull();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().iterator();
                }
                return new CompactMapIterator(keyMap, 0);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        boolean removed;
        switch (this.kind) {
            case 0:
                CompactMap entryMap = this.map;
                java.util.Map delegate = entryMap.delegateOrNull();
                if (delegate != null) {
                    return delegate.entrySet().remove(obj);
                }
                boolean found = false;
                // Objects that are not Map.Entry are never removed.
                if (!(obj instanceof java.util.Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry)obj;
                // When needsAllocArrays is true, false is returned without reading the table.
                if (!entryMap.needsAllocArrays()) {
                    int mask = entryMap.hashMask();
                    CompactMap backing = this.map;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Object table = this.map.table;
                    Objects.requireNonNull(table);
                    int index = SharedHelpers.removeEntry(key, value, mask, table, backing.entryArray(), backing.keyArray(), backing.valueArray());
                    // An index of -1 leaves the map unchanged and reports false.
                    if (index != -1) {
                        // Only after a hit: the freed index is filled, entryCount drops by one and
                        // metadata grows by 32, in that order.
                        backing.moveLastEntry(index, mask);
                        backing.entryCount--;
                        // Adding 32 leaves the low five bits of metadata unchanged.
                        backing.metadata += 32;
                        found = true;
                    }
                    return found;
                }
                return false;
            default:
                CompactMap keyMap = this.map;
                java.util.Map keyDelegate = keyMap.delegateOrNull();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().remove(obj);
                }
                // A miss is signalled by the NOT_FOUND sentinel, compared by identity.
                if (keyMap.removeKey(obj) == CompactMap.NOT_FOUND) {
                    removed = false;
                } else {
                    removed = true;
                }
                return removed;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        switch (this.kind) {
            case 0:
                // Both kinds report the map's size, since each entry has exactly one key.
                return this.map.size();
            default:
                return this.map.size();
        }
    }
}
