/*
 * Holds one shared FbEventLogger, created once when the class initializes.
 */
package unnamed;

public final class SharedStateHolder {
    public static final FbEventLogger SHARED = new FbEventLogger(7);
}
