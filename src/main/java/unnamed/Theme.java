/*
 * Enum with two theme values, dark and light.
 */
package unnamed;

public enum Theme {
    DARK,
    LIGHT
}
