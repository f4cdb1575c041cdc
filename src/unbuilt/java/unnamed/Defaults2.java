/*
 * Holds one shared anonymous Defaults instance that overrides no members.
 */
package unnamed;

public abstract class Defaults2 {
    public static final Defaults instance = new Defaults() {};
}
