/*
 * Immutable record pairing an EntrySource with a count and a long timestamp, all set in the
 * constructor.
 */
package unnamed;

public final class TimedEntry {
    public final EntrySource source;
    public final int count;
    public final long timestamp;

    public TimedEntry(EntrySource source, int count, long timestamp) {
        this.source = source;
        this.count = count;
        this.timestamp = timestamp;
    }
}
