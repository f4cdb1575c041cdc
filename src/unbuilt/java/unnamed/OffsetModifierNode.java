/*
 * Measures its single child with the incoming constraints and lays out at exactly the child's
 * width and height, leaving placement to a MultiLambda built with this node.
 */
package unnamed;

public final class OffsetModifierNode extends NodeLink implements MeasureModifier {
    public float fraction;
    public float offset;
    public boolean enabled;

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        Placeable placeable = measurable.measure(constraints);
        MultiLambda lambda = new MultiLambda(this, placeable, measureScope, 21);
        return MeasureScope.layout(measureScope, placeable.width, placeable.height, lambda);
    }
}
