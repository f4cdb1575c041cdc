/*
 * Pooled holder of flags and two BundleEntry values. obtain reuses an instance from a pool sized
 * 20, or allocates when it is empty.
 */
package unnamed;

public final class RecycledBundle {

    public static final ObjectPool pool = new ObjectPool(20);
    public int flags;
    public BundleEntry primary;
    public BundleEntry secondary;

    public static RecycledBundle obtain() {
        RecycledBundle bundle = (RecycledBundle) pool.acquire();
        return bundle == null ? new RecycledBundle() : bundle;
    }

}
