/*
 * Holds one shared default instance, built once in the static initializer: inactive, with a
 * timestamp one above Long.MIN_VALUE.
 */
package unnamed;

public final class SentinelState {
    public static final SentinelState DEFAULT;
    public boolean isActive;
    public long timestamp;

    static {
        SentinelState sentinelState = new SentinelState();
        sentinelState.timestamp = -9223372036854775807L;
        sentinelState.isActive = false;
        DEFAULT = sentinelState;
    }
}
