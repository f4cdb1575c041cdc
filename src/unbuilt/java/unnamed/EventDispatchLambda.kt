/*
 * Emits one state built from text to the ScreenContext: caseIds 0 and 1 both emit TextState, 2
 * emits FailedState, and any other value emits NoticeState, with invoke always returning Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class EventDispatchLambda(val sink: ScreenContext, val text: String, val caseId: Int) :
        Lambda<Any?>(0), Function0<Any?> {

  override fun invoke(): Any? {
    when (caseId) {
      0 -> {
        val message = TextState(text)
        sink.emit(message)
      }
      1 -> {
        val message = TextState(text)
        sink.emit(message)
      }
      2 -> {
        val message = FailedState(text)
        sink.emit(message)
      }
      else -> {
        val message = NoticeState(text)
        sink.emit(message)
      }
    }
    return Unit
  }
}
