/*
 * Chains suspended callers. Unless stopped is set, each waitForSignal call saves the previously
 * stored continuation in its frame, stores its own h84 as the newest, and suspends. When that
 * caller is later resumed from elsewhere, it resumes the one saved before it. Resuming the newest
 * waiter therefore unwinds the chain from newest to oldest.
 */
package unnamed

import kotlin.Unit

class SuspendingGate : u83 {

    var stopped = false
    var continuation: h84? = null

    // Suspends until the next caller arrives, then resumes the one waiting before it
    fun waitForSignal(completion: hn0): Any? {
        val frame: ox
        // A frame with the sign bit of i set is a resume of this call. Clearing the bit restores
        // its label. Any other completion gets a new ox frame.
        if (completion is ox && (completion.i and Int.MIN_VALUE) != 0) {
            frame = completion
            frame.i -= Int.MIN_VALUE
        } else {
            frame = ox(this, completion)
        }
        val result = frame.g
        val fp = fp0.COROUTINE_SUSPENDED
        val previous: gn0?
        when (frame.i) {
            0 -> {
                cm.U(result)
                // Once stopped is set, calls return at once, without changing continuation and
                // without resuming anyone.
                if (stopped) {
                    return Unit
                }
                val waiting = continuation
                // The earlier waiter is kept in the frame so that it survives the suspension.
                frame.f = waiting
                frame.i = 1
                val next = h84(aa2.b(frame))
                continuation = next
                // If h84.a() does not suspend, the earlier waiter is resumed right away.
                if (next.a() == fp) {
                    return fp
                }
                previous = waiting
            }

            1 -> {
                previous = frame.f
                cm.U(result)
            }

            else -> {
                v23.r("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (previous != null) {
            previous.resumeWith(Unit)
        }
        return Unit
    }
}
