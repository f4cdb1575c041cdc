/*
 * Singleton comparator that orders objects by their own compareTo; reverse hands back the reversed
 * singleton.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends BaseOrdering implements Serializable {
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public final BaseOrdering reverse() {
        return ReverseNaturalOrdering.INSTANCE;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Non-Comparable arguments throw ClassCastException here; the getClass calls below make a
        // null argument throw NullPointerException before compareTo runs.
        Comparable comparable = (Comparable) first;
        Comparable comparable2 = (Comparable) second;
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    @Override
    public final String toString() {
        return "Ordering.natural()";
    }

    /**
     * Returning INSTANCE makes deserialization yield the shared singleton instead of a second
     * object.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    public NaturalOrdering() {
        super(0);
    }
}
