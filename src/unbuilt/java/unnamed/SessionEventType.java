/*
 * Event kinds paired with fixed integer numbers: unknown is 0 and session start is 1. getNumber
 * reports these numbers.
 */
package unnamed;

public enum SessionEventType implements NumberedValue {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    @Override
    public final int getNumber() {
        return number;
    }

    public final int number;

    SessionEventType(int m) {
        this.number = m;
    }
}
