/*
 * Turns a size into a distance along one scroll axis. The holder packs the size into an offset,
 * the transform maps that offset, and the component on the holder's axis is returned.
 */
package unnamed;

public final class AxisDistanceConverter implements DistanceConverter {
    public final OffsetMapper transform;

    @Override
    public final float toDistance(float size) {
        final ComposeStateHolder composeStateHolder = layout;
        final long sp = composeStateHolder.toOffset(size);
        final long o = ((PackedOffset) transform.invoke(new PackedOffset(sp))).packedValue;
        final ScrollAxis orientation = composeStateHolder.axis;
        // Only Horizontal selects X; any other axis value reads Y. For example, if the mapped
        // offset is (12, 5), a horizontal axis gives 12.
        if (orientation == ScrollAxis.Horizontal) {
            return PackedOffset.getX(o);
        } else {
            return PackedOffset.getY(o);
        }
    }

    public final ComposeStateHolder layout;

    public AxisDistanceConverter(ComposeStateHolder holder, OffsetMapper transform) {
        this.layout = holder;
        this.transform = transform;
    }
}
