package com.galvano.platform.iaa.admob

import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONException
import unnamed.ConfigFetchCallable
import unnamed.ListenerNotifier
import unnamed.MutexLock
import unnamed.o24
import unnamed.ul1
import unnamed.vl1

class FirebaseRemoteManager {

    companion object {
        const val ADMOB_ADUNIT_ID = "personalized_adunit_reward"

        /**
         * Kotlin's default lazy is synchronized, so one instance is created and shared.
         */
        val instance: FirebaseRemoteManager by lazy { FirebaseRemoteManager() }
    }

    /**
     * Blocks until a success or failure listener unlocks the mutex. The listeners are added
     * without an executor, so this must run off the main thread. Returns "" on fetch failure, on
     * any exception, when the key has no value, or when Firebase classes are missing.
     */
    fun getAdmobAdunitId(): String {
        val mutex = MutexLock()

        try {
            val remoteConfig = FirebaseApp.getInstance()
                .get(o24::class.java)
                .a()

            remoteConfig.a().addOnSuccessListener { _ ->
                val config = FirebaseApp.getInstance()
                    .get(o24::class.java)
                    .a()

                // Reads the value from the activated configs, falling back to the defaults
                val handler = config.g
                var result: String? = null
                // The activated value is checked first. A JSONException is treated as no value.
                val activated = handler.c.c()
                if (activated != null) {
                    try {
                        result = activated.b.getString(ADMOB_ADUNIT_ID)
                    } catch (e: JSONException) {
                        result = null
                    }
                }
                // ListenerNotifier tasks are posted only when the value came from the activated
                // set, never for a default.
                if (result != null) {
                    val container = handler.c.c()
                    if (container != null) {
                        synchronized(handler.a) {
                            for (consumer in handler.a) {
                                handler.b.execute(ListenerNotifier(19, consumer, container))
                            }
                        }
                    }
                } else {
                    var fallback: String? = null
                    val defaults = handler.d.c()
                    if (defaults != null) {
                        try {
                            fallback = defaults.b.getString(ADMOB_ADUNIT_ID)
                        } catch (e: JSONException) {
                            // a missing default is reported below
                        }
                    }
                    if (fallback != null) {
                        result = fallback
                    } else {
                        Log.w("FirebaseRemoteConfig",
                            "No value of type 'String' exists for parameter key 'personalized_adunit_reward'.")
                        // "" means no unit id, the same as the failure and exception paths.
                        result = ""
                    }
                }

                mutex.setContent(result)
                mutex.unlock()
            }.addOnFailureListener {
                mutex.setContent("")
                mutex.unlock()
            }

            mutex.await()
            return mutex.content as String

        } catch (e: Exception) {
            return ""
        } catch (e: NoClassDefFoundError) {
            return ""
        }
    }

    fun init() {
        val remoteConfig = FirebaseApp.getInstance().get(o24::class.java).a()

        // Lowers the fetch interval from the builder default of 43200 seconds to 3600 seconds
        val event: (ul1) -> Unit = { res ->
            res.a = 3600L
        }
        val configSettingsBuilder = ul1()
        configSettingsBuilder.a = 43200L
        event(configSettingsBuilder)
        val settings = vl1()
        // Only the interval, 3600 after the override, is copied into the settings.
        settings.a = configSettingsBuilder.a

        // Tasks.call runs the callable on the given executor, so init returns without waiting and
        // ignores the result.
        Tasks.call(remoteConfig.c, ConfigFetchCallable(2, remoteConfig, settings))

    }

}
