/*
 * Sink that hands out per-track writers, takes a seek map and is told when tracks end.
 */
package unnamed;

public interface TrackSink {
    public static final PlaceholderOutput PLACEHOLDER = new PlaceholderOutput();

    void endTracks();

    void setSeekMap(SeekMapping seekMap);

    TrackWriter track(int i, int i2);
}
