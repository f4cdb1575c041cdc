/*
 * Single callback that applies settings to the given ConfigBuilder.
 */
package unnamed;

public interface Configurer {

    void configure(ConfigBuilder configbuilder);
}
