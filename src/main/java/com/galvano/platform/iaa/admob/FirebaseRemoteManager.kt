package com.galvano.platform.iaa.admob

import com.galvano.platform.common.utils.MutexLock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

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
        val mutex = MutexLock.CreateLock<String>()

        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()

            remoteConfig.fetchAndActivate().addOnSuccessListener { _ ->
                // Reads the activated value, falling back to the defaults; "" means no unit id,
                // the same as the failure and exception paths.
                mutex.unlockWithContent(remoteConfig.getString(ADMOB_ADUNIT_ID))
            }.addOnFailureListener {
                mutex.unlockWithContent("")
            }

            mutex.lock()
            return mutex.content

        } catch (e: Exception) {
            return ""
        } catch (e: NoClassDefFoundError) {
            return ""
        }
    }

    fun init() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Lowers the fetch interval from the builder default of 43200 seconds to 3600 seconds.
        // The settings are applied on the config's own executor, so init returns without waiting
        // and ignores the result.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()
        remoteConfig.setConfigSettingsAsync(settings)
    }

}
