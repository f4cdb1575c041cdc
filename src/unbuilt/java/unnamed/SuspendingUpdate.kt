/*
 * Replaces the holder's value with a new UpdateValue for timestamp. Any existing value is first
 * emitted as an UpdateEvent and cleared, and then the new value is emitted if callback is present.
 */
package unnamed

class SuspendingUpdate(
  private val stateHolder: StateHolder,
  private val timestamp: Long,
  private val callback: UpdateCallback?
) {

  suspend fun run() {
    val existingValue = stateHolder.value
    if (existingValue != null) {
      val event = UpdateEvent(existingValue)
      if (callback != null) {
        callback.emit(event)
      }
      stateHolder.value = null
    }

    val newValue = UpdateValue(timestamp)
    callback?.emit(newValue)
    stateHolder.value = newValue
  }
}
