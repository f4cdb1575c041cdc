/*
 * Declares an input that exposes both a position and a separate peek position, with peek, read and
 * skip operations over byte arrays, length lookup, peek reset, and read and peek variants taking
 * an extra boolean.
 */
package unnamed;

public interface PeekableInput extends hv0 {
    void advancePeekPosition(final int p0);

    int peek(final int p0, final int p1, final byte[] p2);

    long getLength();

    long getPeekPosition();

    long getPosition();

    void peekFully(final byte[] p0, final int p1, final int p2);

    boolean peekFully(final byte[] p0, final int p1, final int p2, final boolean p3);

    void readFully(final byte[] p0, final int p1, final int p2);

    boolean readFully(final byte[] p0, final int p1, final int p2, final boolean p3);

    void resetPeekPosition();

    int skip(final int p0);

    void skipFully(final int p0);
}
