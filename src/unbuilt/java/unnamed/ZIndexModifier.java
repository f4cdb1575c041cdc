/*
 * Layout node that measures its child with the incoming constraints and reports the child's size
 * unchanged, leaving placement to a PlacementAction that receives the placed child and this node.
 */
package unnamed;

public final class ZIndexModifier extends NodeBase implements MeasuringNode {

    public float zIndex;

    @Override
    public final LayoutResult measure(MeasureContext measureContext, MeasurableItem measurableItem, long j) {
        PlacedItem placed = measurableItem.measure(j);
        return MeasureContext.layout(measureContext, placed.width, placed.height, new PlacementAction(13, placed, this));
    }

    @Override
    public final String toString() {
        return ArrayUtils.finishWith(new StringBuilder("ZIndexModifier(zIndex="), this.zIndex, ')');
    }
}
