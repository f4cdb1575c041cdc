/*
 * Marker subclass with no members of its own, shared through the single INSTANCE.
 */
package unnamed;

public final class DefaultMarker extends MarkerBase {
    public static final DefaultMarker INSTANCE = new DefaultMarker();
}
