/*
 * Declares a media playback controller. It has queries for state flags, position, duration,
 * volume, tracks and repeat mode; playback commands such as play, pause, stop and seekTo; and
 * setters for the source, listeners, renderer sink, delay and visibility. canHandle and setSource
 * both take a RequestConfig, and canHandle returns a boolean for it.
 */
package unnamed;

public interface MediaController {
    boolean canHandle(RequestConfig config);

    PlayerInfo getInfo();

    TrackList getTracks();

    long getVolume();

    boolean isBuffering();

    boolean isEnded();

    boolean isError();

    boolean isLooping();

    boolean isReady();

    void pause();

    void play();

    void release();

    void setAutoplay(boolean autoplay);

    void setCallback(OffsetListener listener);

    void setDelay(long delay);

    void setListener(PlaybackListener listener);

    void setMuted(boolean muted);

    void setPlaying(boolean playing);

    void setPosition(long position);

    void setRenderer(EventTimeSink sink);

    void setSource(RequestConfig config);

    void setStopped(boolean stopped);

    void setVisible(boolean visible);

    void setVisibleFor(boolean visible, int reason);

    void stop();

    void seekTo(long position);

    long getDuration();

    long getBufferedPosition();

    long getCurrentPosition();

    int getRepeatMode();

    int getState();
}
