/*
 * Provides a mutable map over a hash trie that starts from a persistent map's root and can be
 * turned back into a persistent map. Each edit replaces root through a TrieNode call that receives
 * this builder; put and remove then read replacedValue and size after the call. build returns the
 * original map while root is unchanged. Otherwise it wraps the current root and size in a new map,
 * which becomes the base for the next comparison, and replaces ownerTokens.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class PersistentHashMapBuilder extends AbstractMutableMap implements Map, PersistentMapBuilderContract {

    public PersistentMap persistentMap;
    public OwnerTokenList ownerTokens;
    public TrieNode root;
    public int size;
    /**
     * Set to null before each put or key removal and read back afterwards as that call's result.
     */
    public Object replacedValue;
    /**
     * Incremented on every updateSize call, even when the size stays the same.
     */
    public int modCount;

    public PersistentHashMapBuilder(PersistentMap map) {
        super(0);
        persistentMap = map;
        ownerTokens = new OwnerTokenList(13);
        root = persistentMap.root;
        size = persistentMap.size;
    }

    /**
     * buildMap and getKeys both return a BuilderSetView, told apart by the mode argument 0 or 1.
     */
    @Override
    public final Set buildMap() {
        return new BuilderSetView(this, 0);
    }

    @Override
    public final Set getKeys() {
        return new BuilderSetView(this, 1);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final void clear() {
        // Drops all entries at once by pointing root at the shared empty node. updateSize bumps
        // modCount even when the map was already empty.
        this.root = TrieNode.EMPTY;
        updateSize(0);
    }

    @Override
    public boolean containsKey(Object key) {
        // A null key hashes as 0, the same rule that put, get and both removes use.
        return this.root.containsKey(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override
    public final Collection getValues() {
        return new BuilderValuesView(this, 1);
    }

    public PersistentMap buildMapInternal() {
        // This is a reference comparison: any edit that produced a new root, even one that
        // restored equal contents, yields a new map.
        if (this.root != this.persistentMap.root) {
            // the builder was modified, so a new map is made and later edits get a fresh owner
            this.ownerTokens = new OwnerTokenList(13);
            PersistentMap built = new PersistentMap(this.root, this.getSize());
            this.persistentMap = built;
            return built;
        } else {
            return this.persistentMap;
        }
    }

    public PersistentMap build() {
        return this.buildMapInternal();
    }

    public final void updateSize(int newSize) {
        this.size = newSize;
        modCount++;
    }

    @Override
    public final Object put(Object key, Object value) {
        this.replacedValue = null;
        int hash = key != null ? key.hashCode() : 0;
        this.root = this.root.put(hash, key, value, 0, this);
        return this.replacedValue;
    }

    @Override
    public final void putAll(Map from) {
        PersistentMap map;
        // Only another PersistentMap or builder takes the trie merge path, and a builder is first
        // frozen via buildMapInternal. Anything else goes through the superclass's putAll.
        if (from instanceof PersistentMap) {
            map = (PersistentMap) from;
        } else {
            map = null;
        }

        PersistentMap other;
        if (map == null) {
            PersistentHashMapBuilder builder;
            if (from instanceof PersistentHashMapBuilder) {
                builder = (PersistentHashMapBuilder) from;
            } else {
                builder = null;
            }
            if (builder != null) {
                other = builder.buildMapInternal();
            } else {
                other = null;
            }
        } else {
            other = map;
        }
        if (other == null) {
            super.putAll(from);
            return;
        }
        ChangeCounter counter = new ChangeCounter();
        counter.count = 0;
        int oldSize = this.size;
        TrieNode firstRoot = this.root;
        TrieNode secondRoot = other.root;
        secondRoot.getClass();
        this.root = firstRoot.putAll(secondRoot, 0, counter, this);
        // The formula treats counter.count as the number of keys found in both maps; e.g. 5
        // existing keys, 4 incoming and 2 shared give 7.
        int newSize = other.size + oldSize - counter.count;
        // size and modCount change only when the size does, so merging only keys that already
        // exist leaves modCount alone.
        if (oldSize != newSize) {
            this.updateSize(newSize);
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        int oldSize = this.getSize();
        int hash = key != null ? key.hashCode() : 0;
        TrieNode newRoot = this.root.removePair(hash, key, value, 0, this);
        // A null result from the trie means it became empty, so root falls back to the shared
        // empty node.
        this.root = newRoot == null ? TrieNode.EMPTY : newRoot;
        // Returns true only if the size changed during the trie call.
        return oldSize != this.getSize();
    }

    @Override
    public Object remove(Object key) {
        this.replacedValue = null;
        int hash = key != null ? key.hashCode() : 0;
        TrieNode newRoot = this.root.remove(hash, key, 0, this);
        this.root = newRoot == null ? TrieNode.EMPTY : newRoot;
        // Returns the value recorded during the trie call; this is null when the key was absent.
        return this.replacedValue;
    }

    @Override
    public Object get(Object key) {
        return this.root.get(key != null ? key.hashCode() : 0, 0, key);
    }
}
