/*
 * Holds the default spec preset, which the static initializer sets once to SpecPreset.STANDARD.
 */
package unnamed;

public abstract class Defaults
{
    public static final SpecPreset DEFAULT_SPEC;
    
    static {
        DEFAULT_SPEC = SpecPreset.STANDARD;
    }
}
