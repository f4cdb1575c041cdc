/*
 * Serial executor that queues commands and hands them one at a time to the wrapped executor.
 * execute wraps each command in a TaskRunnable and starts the queue only when no task is active.
 * scheduleNext, under the same lock, pops the next wrapper into active and submits it, or clears
 * active when the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class QueueingExecutor implements Executor {

    public final Executor executor;

    public final ArrayDeque tasks;

    public final Object lock;
    public volatile Runnable active;

    public QueueingExecutor(Executor executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Object poll = this.tasks.poll();
            Runnable command = (Runnable) poll;
            this.active = command;
            if (poll != null) {
                this.executor.execute(command);
            }
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(new TaskRunnable(27, this, command));
            // While a task is active, new commands only wait in the queue.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
