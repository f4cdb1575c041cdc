/*
 * A coroutine body with three kinds that all act on one qr2 owner. Kind 0 resets the owner without
 * suspending: c.h(state, 0), clearing c.d and the q.a map, setting q.b and calling n?.j(). Kinds 1
 * and 2 run the same body, which animates qr.z to 0 with a gm5.y(1, 0.5f) spec and may suspend
 * once. The invoke → create → invokeSuspend order gives each call a fresh instance.
 */
package unnamed

import java.util.LinkedHashMap

class ResetAnimationCoroutine : xs4, Function2<Any?, Any?, Any?> {

    val kind: Int
    val owner: qr2
    /**
     * For kind 0 this holds the index passed to c.h. For kinds 1 and 2 it is the resume label: 0
     * means not started and 1 means after the animation.
     */
    var state: Int = 0

    constructor(owner: qr2, index: Int, completion: gn0?) : super(2, completion) {
        kind = 0
        this.owner = owner
        state = index
    }

    constructor(owner: qr2, completion: gn0?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.owner = owner
    }

    override fun create(value: Any?, completion: gn0): gn0 {
        return when (kind) {
            // Kind 0 copies its index into the new instance. The other kinds start with state 0.
            0 -> ResetAnimationCoroutine(owner, state, completion)
            1 -> ResetAnimationCoroutine(owner, completion, 1)
            else -> ResetAnimationCoroutine(owner, completion, 2)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> (create(p1 as zb4, p2 as gn0) as ResetAnimationCoroutine).invokeSuspend(Unit)
            1 -> (create(p1 as ep0, p2 as gn0) as ResetAnimationCoroutine).invokeSuspend(Unit)
            else -> (create(p1 as ep0, p2 as gn0) as ResetAnimationCoroutine).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(obj: Any?): Any? {
        val qr = owner
        // Kind 0 never suspends, so state is never used as a label here.
        if (kind == 0) {
            cm.U(obj)
            val c = qr.c
            c.h(state, 0)
            c.d = null
            val q = qr.q
            (q.a as LinkedHashMap<*, *>).clear()
            q.b = v42.e
            qr.n?.j()
            return Unit
        }
        val fp = fp0.COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                cm.U(obj)
                val z = qr.z
                val spec = gm5.y(1, 0.5f)
                // The label is advanced before the call so that a resume after suspension goes to
                // branch 1.
                state = 1
                if (cm.r(z, 0.0f, spec, true, null, this, 8) == fp) {
                    return fp
                }
            }

            1 -> cm.U(obj)

            else -> {
                v23.r("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
