/*
 * Holds one shared ConfigurationLocal built from DefaultValueProvider.INSTANCE.
 */
package unnamed;

public abstract class CodecDefaults {

    public static final ConfigurationLocal DEFAULTS = new ConfigurationLocal(DefaultValueProvider.INSTANCE);
}
