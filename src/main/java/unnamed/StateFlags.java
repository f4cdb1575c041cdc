/*
 * Holds two public mutable boolean flags with no logic of their own.
 */
package unnamed;

public final class StateFlags {
    public boolean first;

    public boolean second;
}
