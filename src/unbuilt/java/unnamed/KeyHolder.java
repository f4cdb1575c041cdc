/*
 * A holder whose identity is its key alone: equals and hashCode ignore the observers and both
 * flags, so these may change while it sits in a hash map. The key must be non-null.
 */
package unnamed;

public final class KeyHolder {
    public final Object key;
    public ObserverList observers = new ObserverList(1);
    public boolean isLocked;
    public boolean isDirty;

    public KeyHolder(Object obj) {
        this.key = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj != null && KeyHolder.class == obj.getClass()) && this.key.equals(((KeyHolder) obj).key));
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
