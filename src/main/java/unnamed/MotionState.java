/*
 * Mutable holder for a tag, a count, an active flag and an x/y position, with no behaviour of its
 * own.
 */
package unnamed;

public final class MotionState {
    public Object tag;
    public int count;
    public boolean active;
    public float x;
    public float y;
}
