/*
 * A one-argument function object that casts its argument to MotionEvent and passes it to
 * owner.onTouchEvent, whatever kind holds.
 */
package unnamed

import android.view.MotionEvent

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class TouchEventLambda(val owner: MotionEventFilter, val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

  override fun invoke(o: Any?) {
    val event = o as MotionEvent
    when (kind) {
      0 -> owner.onTouchEvent(event)
      else -> owner.onTouchEvent(event)
    }
  }
}
