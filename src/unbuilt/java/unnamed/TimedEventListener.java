/*
 * Callbacks for events, timeouts and boolean-reported attempts to handle peekable input.
 */
package unnamed;

public interface TimedEventListener {
    void onEvent(int i, long j);

    void onTimeout(long j);

    boolean tryHandle(PeekableInput peekableInput, long j);
}
