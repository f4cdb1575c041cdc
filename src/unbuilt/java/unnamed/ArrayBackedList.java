/*
 * Fixed-size, random-access list view over a ByteString array, with an offsets array stored
 * alongside it.
 */
package unnamed;

import java.util.RandomAccess;

public final class ArrayBackedList extends AbstractFixedList implements RandomAccess {
    public static final int DEFAULT_VALUE;
    public final ByteString[] elements;
    public final int[] offsets;

    static {
        DEFAULT_VALUE = 0;
    }

    public ArrayBackedList(ByteString[] elements, int[] offsets) {
        super(0);
        this.elements = elements;
        this.offsets = offsets;
    }

    @Override
    public final boolean contains(Object obj) {
        // Arguments that are not ByteString are answered at once (false here, -1 for indexOf and
        // lastIndexOf) before the inherited search runs.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final Object get(int i) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException from the array access.
        return this.elements[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }

    @Override
    public final int size() {
        return this.elements.length;
    }
}
