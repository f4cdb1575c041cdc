/*
 * Collects longs in a growable array and builds a LongArrayHolder over a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuilder extends ArrayBuilderBase {
    public long[] values;
    public int size;

    @Override
    public final Object build() {
        // Copies only the first size entries, so later writes to values do not reach the holder.
        long[] jArr = Arrays.copyOf(this.values, this.size);
        return new LongArrayHolder(jArr);
    }

    @Override
    public final void ensureCapacity(int i) {
        long[] jArr = this.values;
        // Grows to the larger of the request and twice the old length: with length 4, a request
        // for 5 gives 8 and a request for 10 gives 10. An empty array grows to exactly the
        // request.
        if (jArr.length < i) {
            int doubled = jArr.length * 2;
            this.values = Arrays.copyOf(jArr, i < doubled ? doubled : i);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
