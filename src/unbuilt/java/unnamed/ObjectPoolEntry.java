/*
 * Pairs an ObjectPool with a maximum size; also exposes a shared IndexedLambda as DEFAULT_POOL.
 */
package unnamed;

public final class ObjectPoolEntry {
    public final ObjectPool pool;
    public final int maxSize;
    public static final IndexedLambda DEFAULT_POOL = new IndexedLambda(22);

    public ObjectPoolEntry(ObjectPool pool, int maxSize) {
        this.pool = pool;
        this.maxSize = maxSize;
    }
}
