/*
 * GlobalSnapshotLock subclass with one shared DEFAULT instance built with size 19.
 */
package unnamed;

public final class DefaultPool
        extends GlobalSnapshotLock {

    public static final DefaultPool DEFAULT = new DefaultPool(19);

    public DefaultPool(int size) {
        super(size);
    }
}
