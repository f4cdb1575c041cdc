/*
 * Orders objects by the Comparable key the selector extracts from each one.
 */
package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SelectorComparator implements Comparator {
    public final Function1 selector;

    public SelectorComparator(Function1 selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object obj, Object o2) {
        final Function1 selector = this.selector;
        Function1 function1 = selector;
        // The keys are passed in swapped order, so the order is descending. For keys 3 and 5,
        // compare(first, second) works out compareValues(5, 3), which is positive, so the object
        // with 3 sorts after the one with 5.
        return ComparisonUtils.compareValues((java.lang.Comparable) selector.invoke(o2), (java.lang.Comparable) function1.invoke(obj));
    }
}
