/*
 * Holds semaphore tuning values read through ComposeFocusUtils.getIntSystemProperty under
 * kotlinx.coroutines.semaphore property names, plus four distinct named SemaphoreState markers.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = ComposeFocusUtils.getIntSystemProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final SemaphoreState PERMIT = new SemaphoreState("PERMIT", 17, false);
    public static final SemaphoreState TAKEN = new SemaphoreState("TAKEN", 17, false);
    public static final SemaphoreState BROKEN = new SemaphoreState("BROKEN", 17, false);
    public static final SemaphoreState CANCELLED = new SemaphoreState("CANCELLED", 17, false);
    public static final int SEGMENT_SIZE = ComposeFocusUtils.getIntSystemProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
