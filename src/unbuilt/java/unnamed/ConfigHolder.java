/*
 * Immutable wrapper holding one ConfigValues instance, assigned once by its constructor.
 */
package unnamed;

public final class ConfigHolder {

    public final ConfigValues format;

    public ConfigHolder(ConfigValues format) {
        this.format = format;
    }
}
