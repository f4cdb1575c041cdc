/*
 * A zero-argument function object that passes state.authType to callback when invoked; every value
 * of kind makes that same call.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActionLambda(
    val callback: CallbackLambda,
    val state: AuthData,
    val kind: Int,
): Lambda<Unit>(0), Function0<Unit> {

  override fun invoke() {
    when (kind) {
      0 -> callback(state.authType)
      1 -> callback(state.authType)
      2 -> callback(state.authType)
      else -> callback(state.authType)
    }
  }
}
