/*
 * Measure policy with two behaviours chosen by kind. Kind 0 measures two children and sizes the
 * layout to the sum of their heights. Any other kind places children at bounds supplied by a
 * Function0 held in the payload. Both take the layout width from the incoming constraints j.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class MeasurePolicyImpl implements MeasurePolicy {
    public final int kind;
    public final Object payload;

    public MeasurePolicyImpl(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // unnamed.MeasurePolicy
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                // Needs at least two measurables, and any further children are ignored. Both
                // children get the same constraints j. The layout is the max width of j by the sum
                // of both heights, and the payload is cast to StackSpec for PlaceBlock.
                Placeable first = ((Measurable) list.get(0)).measure(j);
                Placeable second = ((Measurable) list.get(1)).measure(j);
                return measureScope.layout(ConstraintsUtil.maxWidth(j), first.height + second.height, MapUtils.emptyMap(), new PlaceBlock(first, measureScope, second, (StackSpec) obj, 2));
            default:
                Function0 function0 = (Function0) obj;
                // The bounds list is fetched anew on each measure; a null list leaves placements
                // null, and that null is passed on to PlaceListBlock.
                List boundsList = (List) function0.invoke();
                ArrayList placements = null;
                if (boundsList != null) {
                    placements = new ArrayList(boundsList.size());
                    int size = boundsList.size();
                    for (int index = 0; index < size; index++) {
                        // The bounds at index i pair with child i, so a null entry skips that
                        // child without shifting later ones. The bounds list must not be longer
                        // than the child list. A width of 10.7 is floored to 10 in the child's
                        // constraints.
                        BoundsRect boundsRect = (BoundsRect) boundsList.get(index);
                        Pair pair = null;
                        if (boundsRect != null) {
                            Placeable placeable = ((Measurable) list.get(index)).measure(ConstraintsFactory.create((int) (float) Math.floor(boundsRect.getWidth()), (int) (float) Math.floor(boundsRect.getHeight()), 5));
                            long offset = ThrowableUtils.packOffset(Rounding.toInt(boundsRect.left), Rounding.toInt(boundsRect.top));
                            pair = new Pair(placeable, new PackedOffset(offset));
                        }
                        if (pair != null) {
                            placements.add(pair);
                        }
                    }
                }
                return MeasureScope.layoutWith(measureScope, ConstraintsUtil.maxWidth(j), ConstraintsUtil.maxHeight(j), new PlaceListBlock(placements, 3));
        }
    }
}
