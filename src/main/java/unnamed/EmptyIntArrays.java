/*
 * Provides one shared zero-length int array for callers to reuse instead of allocating their own.
 */
package unnamed;

public abstract class EmptyIntArrays {
    
    public static final int[] EMPTY_INT_ARRAY = {};
}
