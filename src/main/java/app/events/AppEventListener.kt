/*
 * A single-method callback that receives each fired AppEvent.
 */
package app.events

fun interface AppEventListener {
    fun onEventFire(e: AppEvent)
}
