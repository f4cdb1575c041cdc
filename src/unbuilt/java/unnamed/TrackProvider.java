/*
 * A BaseProvider that also exposes a Track through getTrack.
 */
package unnamed;

public interface TrackProvider extends BaseProvider
{
    Track getTrack();
}
