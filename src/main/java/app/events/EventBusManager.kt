/*
 * Acts as a process-wide event bus over one hot shared flow. post emits each event from a fresh IO
 * coroutine, and register starts a collector that passes every event to the listener, scoped to an
 * activity, a fragment's view lifecycle or a free-standing scope. The flow has no replay, so a
 * collector sees only events emitted while it is collecting, and register must run before the
 * posts it should hear.
 */
package app.events

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EventBusManager {

    // One extra buffer slot so a post does not suspend when no collector is ready.
    private val eventFlow = MutableSharedFlow<AppEvent>(extraBufferCapacity = 1)
    /**
     * Read-only view given to collectors, so only post can emit.
     */
    val sharedEvents = eventFlow.asSharedFlow()

    @JvmStatic
    fun register(
        thiz: Any,
        listener: AppEventListener = AppEventListener {
            println("Default event: $it")
        },
        dispatcherIO: Boolean = false,
    ) {
        // Picks the dispatcher the listener runs on; the fragment branch ignores it.
        val d = if (dispatcherIO) {
            Dispatchers.IO
        } else {
            Dispatchers.Main
        }

        when (thiz) {
            is AppCompatActivity -> {
                // Outer launch on the default context, collection on the chosen dispatcher.
                thiz.lifecycleScope.launch {
                    // Collection lasts until the activity's lifecycleScope is cancelled on
                    // destroy.
                    thiz.lifecycleScope.launch(d) {
                        sharedEvents.collect(
                            object : FlowCollector<AppEvent> {
                                override suspend fun emit(value: AppEvent) {
                                    listener.onEventFire(value)
                                }
                            })
                    }
                }
            }

            is Fragment -> {
                // viewLifecycleOwner throws while the fragment has no view, so call this from
                // onViewCreated onwards.
                thiz.viewLifecycleOwner.lifecycleScope.launch {
                    // Collection is cancelled on stop and restarted on start, so events posted
                    // while stopped are missed.
                    thiz.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        println("SampleSDK::EventBusManager::Fragment This runs only when Fragment is started!")
                        sharedEvents.collect(
                            object : FlowCollector<AppEvent> {
                                override suspend fun emit(value: AppEvent) {
                                    listener.onEventFire(value)
                                }
                            })
                    }
                }
            }

            else -> {
                // The new scope is not kept anywhere, so nothing cancels this collector.
                CoroutineScope(d).launch {
                    sharedEvents.collect(
                        object : FlowCollector<AppEvent> {
                            override suspend fun emit(value: AppEvent) {
                                listener.onEventFire(value)
                            }
                        })
                }
            }
        }
    }

    @JvmStatic
    fun post(
        event: AppEvent
    ) {
        // Launching keeps the caller from suspending; emit itself may still wait while the buffer
        // slot is full and a collector is busy.
        CoroutineScope(Dispatchers.IO).launch {
            eventFlow.emit(event)
        }
    }
}
