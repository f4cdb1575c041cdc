/*
 * Marker interface extending MarkerBase, adding no members of its own.
 */
package unnamed;

public interface RenderableMarker extends MarkerBase {
}
