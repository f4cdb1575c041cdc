/*
 * Supplies the FrameEntry for a given integer presentation time.
 */
package unnamed;

public interface FrameProvider {

  FrameEntry get(int presentationTime);
}
