/*
 * Serves a UiDispatcher as both its Choreographer frame callback and a Runnable posted on its
 * handler. Each entry first drains pending work through dispatchPending. doFrame runs the frame
 * callbacks queued since the last frame. run unregisters the frame callback when none are waiting.
 * Both touch frameScheduled and the callback lists only under the dispatcher's lock.
 */
package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

import kotlin.Unit;

public final class FrameDispatcher implements Choreographer.FrameCallback, Runnable {
    public final UiDispatcher dispatcher;

    public FrameDispatcher(UiDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Any copy of this Runnable still posted on the handler is removed, since this frame does
        // the draining itself.
        this.dispatcher.handler.removeCallbacks(this);
        UiDispatcher.dispatchPending(this.dispatcher);
        UiDispatcher dispatcher = this.dispatcher;
        int i;
        ArrayList callbacks;
        // Swap the callback lists under the lock so callbacks run without holding it.
        synchronized (dispatcher.lock) {
            if (!dispatcher.frameScheduled) {
                return;
            }
            i = 0;
            dispatcher.frameScheduled = false;
            callbacks = dispatcher.frameCallbacks;
            dispatcher.frameCallbacks = dispatcher.spareFrameCallbacks;
            dispatcher.spareFrameCallbacks = callbacks;
        }
        // Callbacks added while this loop runs go into the other, swapped-in list and wait for the
        // next frame.
        int size = callbacks.size();
        for (; i < size; i++) {
            ((Choreographer.FrameCallback) callbacks.get(i)).doFrame(frameTimeNanos);
        }
        // Clearing empties this list so it can serve as the spare on the next swap.
        callbacks.clear();
    }

    @Override
    public final void run() {
        UiDispatcher.dispatchPending(this.dispatcher);
        Object obj = this.dispatcher.lock;
        UiDispatcher dispatcher = this.dispatcher;
        synchronized (obj) {
            // The frame callback is dropped only when nothing is queued. Otherwise the scheduled
            // frame stays registered to run the queue.
            if (dispatcher.frameCallbacks.isEmpty()) {
                dispatcher.choreographer.removeFrameCallback(this);
                dispatcher.frameScheduled = false;
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
