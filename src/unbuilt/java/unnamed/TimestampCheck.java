/*
 * A Predicate base whose subclasses decide whether a given timestamp passes.
 */
package unnamed;

public abstract class TimestampCheck implements Predicate {
    public abstract boolean checkTimestamp(long timestamp);
}
