/*
 * A mutable map whose contents live in snapshot records, each holding an immutable
 * PersistentHashMap and a modification count. Reads take the record visible to the current
 * snapshot and delegate to its map. Writes build a new map from a copy through a builder. They
 * install it in a writable record only if the count still matches the one read, retrying
 * otherwise, and then notify the snapshot system. The entry, key and value views are
 * SnapshotMapView instances over this same map, told apart by kinds 0, 1 and 2.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
class SnapshotStateMap<K, V> : StateObject, MutableMap<K, V> {
    /**
     * First record of the chain; the snapshot system reads it through getRecord and may replace it
     * through setRecord.
     */
    var head: StateMapRecord<K, V> = StateMapRecord(PersistentHashMap.EMPTY as PersistentHashMap<K, V>)
    val entrySet = SnapshotMapView(this, 0)
    val keySet = SnapshotMapView(this, 1)
    val valueCollection = SnapshotMapView(this, 2)

    override fun getRecord(): StateRecord {
        return head
    }

    /**
     * Every read method goes through this, so reads see the map version belonging to the current
     * snapshot.
     */
    fun readable(): StateMapRecord<K, V> = Snapshots.readable(head, this) as StateMapRecord<K, V>

    override fun clear() {
        val current = Snapshots.current(head) as StateMapRecord<K, V>
        val empty = PersistentHashMap.EMPTY as PersistentHashMap<K, V>
        // The comparison is by identity, so the write and notification are skipped only when the
        // record already holds the shared empty instance.
        if (empty !== current.map) {
            val record = head
            val snapshot: Snapshot
            // Snapshots.lock is taken before StateMapLock.sync here, the same order as in put,
            // putAll and remove.
            synchronized(Snapshots.lock) {
                snapshot = Snapshots.currentSnapshot()
                val writable = Snapshots.writableRecord(record, this, snapshot) as StateMapRecord<K, V>
                // Unlike the other writers, clear does not compare modCount, so it overwrites
                // whatever map the writable record holds.
                synchronized(StateMapLock.sync) {
                    writable.map = empty
                    writable.modCount++
                }
            }
            Snapshots.notifyWrite(snapshot, this)
            return
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = entrySet as MutableSet<MutableMap.MutableEntry<K, V>>

    override val keys: MutableSet<K>
        get() = keySet as MutableSet<K>

    override fun containsKey(key: K): Boolean {
        return readable().map.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return readable().map.containsValue(value)
    }

    override fun get(key: K): V? {
        return readable().map.get(key)
    }

    override fun isEmpty(): Boolean {
        return readable().map.isEmpty()
    }

    override val size: Int get() = readable().map.size

    override fun put(key: K, value: V): V? {
        var result: V?
        do {
            val sync = StateMapLock.sync
            val oldMap: PersistentHashMap<K, V>
            val oldModCount: Int
            synchronized(sync) {
                // The map and the count are read together under the same lock, so the count always
                // belongs to the map copied below.
                val current = Snapshots.current(head) as StateMapRecord<K, V>
                oldMap = current.map
                oldModCount = current.modCount
            }
            val builder = oldMap.builder()
            result = builder.put(key, value)
            val newMap = builder.build()
            // A write that changes nothing returns early with no new record and no notification;
            // for example, put("a", 1) when "a" already maps to 1 returns 1.
            if (newMap == oldMap) return result

            // The write only counts if no other writer changed the record since it was read.
            var updated = false
            val record = head
            val snapshot: Snapshot
            synchronized(Snapshots.lock) {
                snapshot = Snapshots.currentSnapshot()
                val writable = Snapshots.writableRecord(record, this, snapshot) as StateMapRecord<K, V>
                synchronized(sync) {
                    // If another writer changed the record after the read, the count differs, for
                    // example 5 read but 6 now, and the loop rereads and rebuilds from the newer
                    // map.
                    if (writable.modCount == oldModCount) {
                        writable.map = newMap
                        writable.modCount++
                        updated = true
                    }
                }
            }
            // Notification is sent outside both locks and happens on each pass, including a pass
            // whose update did not succeed.
            Snapshots.notifyWrite(snapshot, this)
        } while (!updated)
        return result
    }

    override fun putAll(from: Map<out K, V>) {
        do {
            val sync = StateMapLock.sync
            val oldMap: PersistentHashMap<K, V>
            val oldModCount: Int
            synchronized(sync) {
                val current = Snapshots.current(head) as StateMapRecord<K, V>
                oldMap = current.map
                oldModCount = current.modCount
            }
            val builder = oldMap.builder()
            builder.putAll(from)
            val newMap = builder.build()
            // An empty source, or one whose entries are all already present with equal values,
            // returns without writing.
            if (newMap == oldMap) return

            var updated = false
            val record = head
            val snapshot: Snapshot
            synchronized(Snapshots.lock) {
                snapshot = Snapshots.currentSnapshot()
                val writable = Snapshots.writableRecord(record, this, snapshot) as StateMapRecord<K, V>
                synchronized(sync) {
                    if (writable.modCount == oldModCount) {
                        writable.map = newMap
                        writable.modCount++
                        updated = true
                    }
                }
            }
            Snapshots.notifyWrite(snapshot, this)
        } while (!updated)
    }

    override fun remove(key: K): V? {
        var result: V?
        do {
            val sync = StateMapLock.sync
            val oldMap: PersistentHashMap<K, V>
            val oldModCount: Int
            synchronized(sync) {
                val current = Snapshots.current(head) as StateMapRecord<K, V>
                oldMap = current.map
                oldModCount = current.modCount
            }
            val builder = oldMap.builder()
            // The result is the removed value, or null when the key is absent; an absent key
            // leaves the map equal, so the call returns null without writing.
            result = builder.remove(key)
            val newMap = builder.build()
            if (newMap == oldMap) return result

            var updated = false
            val record = head
            val snapshot: Snapshot
            synchronized(Snapshots.lock) {
                snapshot = Snapshots.currentSnapshot()
                val writable = Snapshots.writableRecord(record, this, snapshot) as StateMapRecord<K, V>
                synchronized(sync) {
                    if (writable.modCount == oldModCount) {
                        writable.map = newMap
                        writable.modCount++
                        updated = true
                    }
                }
            }
            Snapshots.notifyWrite(snapshot, this)
        } while (!updated)
        return result
    }

    override val values: MutableCollection<V>
        get() = valueCollection as MutableCollection<V>

    /**
     * The cast means only a StateMapRecord can be installed as the head.
     */
    override fun setRecord(value: StateRecord) {
        head = value as StateMapRecord<K, V>
    }
}
