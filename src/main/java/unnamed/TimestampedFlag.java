/*
 * Immutable value that pairs a timestamp with an enabled flag and a count, all set once in the
 * constructor.
 */
package unnamed;

public final class TimestampedFlag {
    public final long timestamp;
    public final boolean enabled;
    public final int count;

    public TimestampedFlag(long timestamp, boolean enabled, int count) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.count = count;
    }
}
