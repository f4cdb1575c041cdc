/*
 * A no-argument function that does nothing and returns Unit, shared through one static instance.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class UnitLambda2(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {
    override fun invoke() = Unit

    companion object {
        @JvmField
        val instance = UnitLambda2(0)
    }
}
