/*
 * Three priority levels whose ordinals follow declaration order, so DEFAULT is 0 and HIGHEST is 2.
 */
package unnamed;

public enum Priority {

    DEFAULT,
    VERY_LOW,
    HIGHEST;

    Priority() {
    }
}
