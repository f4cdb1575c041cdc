/*
 * Binds to a PlaybackTarget, and by default reports neither seekable nor live.
 */
package unnamed;

public interface PlaybackController extends MediaComponent {
    default boolean isSeekable() {
        return false;
    }

    default boolean isLive() {
        return false;
    }

    void bind(PlaybackTarget target);
}
