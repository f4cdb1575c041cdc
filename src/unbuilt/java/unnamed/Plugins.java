/*
 * Exposes a one-element array holding a delegated property reference to Plugins.
 */
package unnamed;

public final class Plugins {

    public static final DelegatedProperty[] PLUGINS = {
            new DelegatedPropertyReference(Plugins.class)
    };
}
