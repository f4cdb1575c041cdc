/*
 * Describes an item's geometry through packed long origin and extent values plus a ratio, with
 * default size and minimum-dimension values.
 */
package unnamed;

public interface ItemMetrics {
    default long getDefaultSize() {
        return FloatPacking.pack(48.0f, 48.0f);
    }

    long getOrigin();

    long getExtent();

    float getRatio();

    default float getMinDimension() {
        return Float.MAX_VALUE;
    }
}
