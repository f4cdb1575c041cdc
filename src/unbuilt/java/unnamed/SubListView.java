/*
 * A view of the range fromIndex to toIndex of an ObjectList: length is the range size, get shifts
 * its index by offset into the source, and subList builds a new view directly on the same source
 * with the offsets added.
 */
package unnamed;

import java.util.List;

public final class SubListView extends AbstractFixedList {
    public final int offset;
    public final ObjectList source;
    public final int size;

    public SubListView(ObjectList objectList, int fromIndex, int toIndex) {
        super(0);
        source = objectList;
        offset = fromIndex;
        AndroidUtils.checkRangeIndexes(fromIndex, toIndex, objectList.size());
        size = toIndex - fromIndex;
    }

    @Override
    public final int length() {
        return size;
    }

    @Override
    public final Object get(int index) {
        AndroidUtils.checkElementIndex(index, size);
        return source.get(offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        AndroidUtils.checkRangeIndexes(fromIndex, toIndex, size);
        int i = offset;
        // With offset 3, subList(1, 4) gives a view over source indexes 4 to 6.
        return new SubListView(source, fromIndex + i, i + toIndex);
    }
}
