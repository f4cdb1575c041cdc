/*
 * Creates frame samples from a peekable input; reset does nothing by default.
 */
package unnamed;

public interface FrameSource {
    FrameSample createSample(PeekableInput input, long length);

    default void reset() {
    }
}
