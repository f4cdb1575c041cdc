/*
 * Suspends the caller until the next Choreographer frame, then runs onFrame with the frame time in
 * nanoseconds and resumes with its result. When this clock's Choreographer is the one owned by the
 * UiFrameDispatcher, the callback joins that dispatcher's shared list. Otherwise it is posted to
 * the Choreographer on its own.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoreographerFrameClock(
    private val choreographer: Choreographer,
    private val handler: UiFrameDispatcher
) : FrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { continuation ->
        val frameCallbackContinuation: FrameCallbackContinuation<R> = FrameCallbackContinuation(continuation, this, onFrame)
        if (handler.choreographer == choreographer) {
            synchronized(handler.lock) {
                handler.frameCallbacks.add(frameCallbackContinuation)
                // The frameScheduled flag means the dispatcher's frameCallback is posted at most
                // once per batch. Callers that arrive before that frame only add themselves to the
                // list under the lock.
                if (!handler.frameScheduled) {
                    handler.frameScheduled = true
                    handler.choreographer.postFrameCallback(handler.frameCallback)
                }
            }
            continuation.invokeOnCancellation(
                CancellationHandler(3, handler, frameCallbackContinuation)
            )
        } else {
            choreographer.postFrameCallback(frameCallbackContinuation)
            continuation.invokeOnCancellation(
                CancellationHandler(
                    4,
                    this,
                    frameCallbackContinuation
                )
            )
        }
    }
}
