/*
 * Static helpers that forward equality and varargs hashing to java.util.Objects, which handles
 * null arguments.
 */
package unnamed;

import java.util.Objects;

public abstract class ObjectHelpers {
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Objects.hash(values);
    }
}
