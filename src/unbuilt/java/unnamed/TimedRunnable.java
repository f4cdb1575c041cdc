/*
 * Delayed task whose run forwards to the stored TimeoutCoroutine. The delay is passed to
 * DelayedTask, and toString appends the coroutine to the base description.
 */
package unnamed;

public final class TimedRunnable extends DelayedTask {
    public final TimeoutCoroutine runnable;

    public TimedRunnable(long delay, TimeoutCoroutine runnable) {
        super(delay);
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.runnable;
    }
}
