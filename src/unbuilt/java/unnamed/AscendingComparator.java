/*
 * Singleton comparator that orders values by their natural Comparable order; its reversed form is
 * the shared DescendingComparator instance.
 */
package unnamed;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class AscendingComparator implements Comparator {
    @NotNull
    public static final AscendingComparator INSTANCE = new AscendingComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must implement Comparable, or these casts throw ClassCastException.
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        // The getClass calls act as null checks, so a null argument throws NullPointerException
        // before compareTo runs.
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        return DescendingComparator.INSTANCE;
    }
}
