/*
 * Marker interface extending BaseSource that adds no members of its own.
 */
package unnamed;

public interface ConfigurableSource extends BaseSource {
}
