/*
 * Sizes a container to its largest child and reports that size through a shared state holder.
 * Method b measures each child with the incoming value, takes the largest width and the largest
 * height independently, writes them packed into holder.size, and returns the result of c23.c0 with
 * a placer over the measured children. Methods a, c, d and e each return the maximum that the
 * children yield from E, C, c or w for the passed value, or 0 when there are no children.
 */
package unnamed;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LayoutMeasurePolicy implements a23 {
    /**
     * Owns the size state that b overwrites on every measure pass.
     */
    public final SizeStateHolder holder;

    public LayoutMeasurePolicy(final SizeStateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final int a(final u92 u92, final List list, final int n) {
        Integer value;
        if (list.isEmpty()) {
            value = null;
        }
        else {
            // Seeds the maximum with the first child so the loop starts at index 1; an empty list
            // takes the null branch and ends as 0.
            value = ((x13)list.get(0)).E(n);
            for (int lastIndex = CollectionsKt.getLastIndex(list), i = 1; i <= lastIndex; ++i) {
                final Integer value2 = ((x13)list.get(i)).E(n);
                // Only a strictly larger value replaces the current maximum.
                if (value2.compareTo(value) > 0) {
                    value = value2;
                }
                if (i == lastIndex) {
                    break;
                }
            }
        }
        if (value != null) {
            return value;
        }
        return 0;
    }

    // Measures every child, publishes the largest width and height and places all children.
    @Override
    public final b23 b(final c23 scope, final List list, final long n) {
        final ArrayList list2 = new ArrayList(list.size());
        for (int size = list.size(), i = 0; i < size; ++i) {
            // Every child is measured once, in order, with the same value n; the results keep
            // child order for placement.
            list2.add(((x13)list.get(i)).I(n));
        }
        Object obj;
        if (list2.isEmpty()) {
            obj = null;
        }
        else {
            obj = list2.get(0);
            int maxWidth = ((xp3)obj).a_4;
            for (int lastIndex = CollectionsKt.getLastIndex((List)list2), j = 1; j <= lastIndex; ++j) {
                final Object o = list2.get(j);
                final int itemWidth = ((xp3)o).a_4;
                // The strict comparison keeps the first of several equally wide children.
                if (maxWidth < itemWidth) {
                    obj = o;
                    maxWidth = itemWidth;
                }
                if (j == lastIndex) {
                    break;
                }
            }
        }
        final xp3 widest = (xp3)obj;
        int width;
        // With no children both maxima stay null, and the size falls to 0x0.
        if (widest != null) {
            width = widest.a_4;
        }
        else {
            width = 0;
        }
        Object obj2;
        if (list2.isEmpty()) {
            obj2 = null;
        }
        else {
            obj2 = list2.get(0);
            // Height is maximized in a separate pass, so width and height may come from different
            // children: children sized 30x10 and 20x40 give 30x40.
            int maxHeight = ((xp3)obj2).b;
            for (int lastIndex2 = CollectionsKt.getLastIndex((List)list2), k = 1; k <= lastIndex2; ++k) {
                final Object o2 = list2.get(k);
                final int itemHeight = ((xp3)o2).b;
                if (maxHeight < itemHeight) {
                    obj2 = o2;
                    maxHeight = itemHeight;
                }
                if (k == lastIndex2) {
                    break;
                }
            }
        }
        final xp3 tallest = (xp3)obj2;
        int height;
        if (tallest != null) {
            height = tallest.b;
        }
        else {
            height = 0;
        }
        final ParcelableSnapshotMutableState sizeState = this.holder.size;
        final long packedSize = ak3.J(width, height);
        // Publishes the packed size as a new d92 on each pass, replacing the previous value in the
        // snapshot state.
        sizeState.setValue(new d92(packedSize));
        // The placer receives the measured list rather than the original children, so placement
        // uses the results computed above.
        return c23.c0(scope, width, height, new PlaceablesPlacer(2, list2));
    }

    @Override
    public final int c(final u92 u92, final List list, final int n) {
        Integer value;
        if (list.isEmpty()) {
            value = null;
        }
        else {
            // Same maximum-over-children rule as a, but using each child's C(n).
            value = ((x13)list.get(0)).C(n);
            for (int lastIndex = CollectionsKt.getLastIndex(list), i = 1; i <= lastIndex; ++i) {
                final Integer value2 = ((x13)list.get(i)).C(n);
                if (value2.compareTo(value) > 0) {
                    value = value2;
                }
                if (i == lastIndex) {
                    break;
                }
            }
        }
        if (value != null) {
            return value;
        }
        return 0;
    }

    @Override
    public final int d(final u92 u92, final List list, final int n) {
        Integer value;
        if (list.isEmpty()) {
            value = null;
        }
        else {
            // Same rule, using each child's c(n).
            value = ((x13)list.get(0)).c(n);
            for (int lastIndex = CollectionsKt.getLastIndex(list), i = 1; i <= lastIndex; ++i) {
                final Integer value2 = ((x13)list.get(i)).c(n);
                if (value2.compareTo(value) > 0) {
                    value = value2;
                }
                if (i == lastIndex) {
                    break;
                }
            }
        }
        if (value != null) {
            return value;
        }
        return 0;
    }

    @Override
    public final int e(final u92 u92, final List list, final int n) {
        Integer value;
        if (list.isEmpty()) {
            value = null;
        }
        else {
            // Same rule, using each child's w(n); 0 when the list is empty.
            value = ((x13)list.get(0)).w(n);
            for (int lastIndex = CollectionsKt.getLastIndex(list), i = 1; i <= lastIndex; ++i) {
                final Integer value2 = ((x13)list.get(i)).w(n);
                if (value2.compareTo(value) > 0) {
                    value = value2;
                }
                if (i == lastIndex) {
                    break;
                }
            }
        }
        if (value != null) {
            return value;
        }
        return 0;
    }
}
