/*
 * Runs submitted tasks on a delegate executor through one worker runnable, which drains a shared
 * queue. The queue's monitor guards state and runSequence. In states 1 or 2, execute wraps the
 * task, enqueues it and submits the worker to the delegate. In states 3 or 4 it only enqueues the
 * raw runnable.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {

    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());


    /**
     * Holds both QueuedTask wrappers and raw runnables, depending on the state at the time execute
     * was called.
     */
    public final ArrayDeque queue = new ArrayDeque();

    public int state = 1;


    public long runSequence = 0L;

    public final Executor delegate;

    /**
     * The same worker instance is submitted on every call that reaches the delegate.
     */
    public final QueueWorker workerRunnable;

    public SequentialExecutor(Executor executor) {
        this.workerRunnable = new QueueWorker(this);
        this.delegate = Preconditions.checkNotNull(executor);
    }

    @Override
    public final void execute(Runnable runnable) {
        QueuedTask task;
        long statebuf;
        Preconditions.checkNotNull(runnable);
        synchronized (queue) {
            int i = state;
            // States 3 and 4 skip the delegate submit; the task is left in the queue for the
            // worker to take.
            if (i != 4 && i != 3) {
                // The sequence seen at enqueue time is checked after submitting, to tell whether a
                // run has begun since then.
                statebuf = runSequence;
                task = new QueuedTask(runnable, 1);
                queue.add(task);
                state = 2;
            } else {
                queue.add(runnable);
                return;
            }
        }
        try {
            delegate.execute(workerRunnable);
        } catch (Error | RuntimeException e) {
            synchronized (queue) {
                int state2 = state;
                // The task is removed only if the state is still 1 or 2 and the task is still in
                // the queue.
                boolean removed = (state2 == 1 || state2 == 2) && queue.removeLastOccurrence(task);
                // Rethrows anything that is not a RejectedExecutionException. A rejection is
                // rethrown only if this task was taken back out of the queue; if it was already
                // gone, the call returns quietly.
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
                return;
            }
        }
        // Moves to state 3 only if no run has advanced runSequence since enqueue and the state is
        // still 2.
        if (state == 2) {
            synchronized (queue) {
                if (runSequence == statebuf) {
                    if (state == 2) {
                        state = 3;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + delegate + "}";
    }
}
