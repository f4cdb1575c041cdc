/*
 * Runs su4.e on its bt4 receiver with qr3.Main and returns that result. It suspends at most once,
 * using label 0 for the first run and 1 for the resume.
 */
package unnamed

class ScopedSuspendCoroutine(i: Int, gn: gn0?) : x44(i, gn), Function2<Any?, Any?, Any?> {

    var label: Int = 0
    var receiver: Any? = null

    override fun create(h: Any?, gn: gn0): gn0 {
        // Each invoke builds a new instance with kind 2 and the receiver set, so labels never
        // carry over between calls.
        val pu = ScopedSuspendCoroutine(2, gn)
        pu.receiver = h
        return pu
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as bt4, p2 as gn0) as ScopedSuspendCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        val fp = fp0.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state == 1) {
                cm.U(obj)
                return obj
            }
            v23.r("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        cm.U(obj)
        val scope = receiver as bt4
        // The label is set before the call so that a resume returns the value passed in.
        label = 1
        val o = su4.e(scope, qr3.Main, this)
        if (o == fp) return fp
        return o
    }
}
