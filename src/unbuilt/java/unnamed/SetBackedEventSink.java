/*
 * Wraps each name and data pair in an event record and notifies the base class's executors, one
 * call at a time.
 */
package unnamed;

import java.util.Set;

public final class SetBackedEventSink extends BaseCache implements EventSink {

    public SetBackedEventSink(Set executor) {
        super(executor);
    }

    @Override // unnamed.EventSink
    public final synchronized void recordEvent(String name, String data) {
        notifyExecutors(new EventRecord(name, data));
    }
}
