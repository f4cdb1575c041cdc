/*
 * Scoped coroutine carrying a timeout; when run as a Runnable it cancels itself with a
 * TimedOutException naming the timeout in milliseconds.
 */
package unnamed;

public final class TimeoutCoroutine extends ScopedCoroutineBase implements Runnable {
    public final long timeoutMillis;

    public TimeoutCoroutine(long j, Continuation2 continuation2) {
        super(continuation2, continuation2.getContext());
        this.timeoutMillis = j;
    }

    @Override
    public final String nameString$kotlinx_coroutines_core() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.nameString$kotlinx_coroutines_core()).append("(timeMillis=");
        // Appends the timeout to the base name, so a 500 ms timeout adds (timeMillis=500).
        return AdCallbackUtils.appendTail(sb, this.timeoutMillis, ')');
    }

    @Override
    public final void run() {
        CustomUiHolder.delayOf(this.context);
        String str = "Timed out waiting for " + this.timeoutMillis + "";
        cancelWith(new TimedOutException(str, this));
    }
}
