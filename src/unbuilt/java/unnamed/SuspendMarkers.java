/*
 * Holds a shared static reference to the coroutine suspended marker.
 */
package unnamed;

public abstract class SuspendMarkers {

    public static final SuspendState suspendedMarker;
    static {
        FrameClockKey frameClockKey = FrameClockScope.key;
        suspendedMarker = SuspendState.COROUTINE_SUSPENDED;
    }
}
