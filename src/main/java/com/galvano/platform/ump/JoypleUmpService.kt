/*
 * Wraps an optional IJoypleUmpHelper created by reflection from a class name. When that class is
 * missing, it falls back to defaults: ads are allowed, privacy options are not required, and both
 * form calls report success at once. init must run first to create the helper; until then every
 * method uses these defaults. A shared instance is available through the lazy instance property.
 */
package com.galvano.platform.ump

import android.app.Activity

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import unnamed.ClassTagUtils

class JoypleUmpService() {
    /**
     * Set only from the result of the helper's init callback; not read within this class.
     */
    private var _isInitialized = false
    private var _joypleUmpHelper: IJoypleUmpHelper? = null

    // The UMP implementation ships in a separate optional library and is loaded reflectively
    @Throws(Exception::class)
    private fun getJoypleUmpHelper(): IJoypleUmpHelper {
        // Needs a public no-argument constructor. A lookup or construction failure propagates to
        // init's catch block.
        val cl = Class.forName("com.galvano.platform.ump.JoypleUmpImpl")
        val ctor = cl.getConstructor()
        return ctor.newInstance() as IJoypleUmpHelper
    }

    fun canRequestAds(): Boolean {
        if (_joypleUmpHelper != null) {
            return _joypleUmpHelper!!.canRequestAds()
        }
        // Without a helper, ads are allowed.
        return true
    }

    fun init(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        try {
            // The helper is created only once, so a repeated init reuses it and only repeats the
            // helper's own init.
            if (_joypleUmpHelper == null) {
                _joypleUmpHelper = getJoypleUmpHelper()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            JoypleLogger.d(TAG + "Not Found JoypleUmp.aar!!")
            JoypleResult.Companion.onError(callback, -500, "Not Found JoypleUmp.aar!!")
            return
        }
        _joypleUmpHelper!!.init(
            activity,
        ) { result ->
            _isInitialized = result.isSuccess
            callback(result)
        }
    }

    fun isPrivacyOptionsRequirement(): Boolean {
        if (_joypleUmpHelper != null) {
            return _joypleUmpHelper!!.IsPrivacyOptionsRequirement()
        }
        return false
    }

    fun showConsentFormIfRequired(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        if (_joypleUmpHelper != null) {
            _joypleUmpHelper!!.showConsentFormIfRequired(
                activity
            ) { result -> callback.invoke(result) }
        } else {
            // Without a helper, success is reported synchronously on the caller's thread.
            callback.invoke(JoypleResult.Companion.GetSuccessResult())
        }
    }

    fun showPrivacyOptionsForm(activity: Activity, callback: (result: JoypleResult<Void>) -> Unit) {
        if (_joypleUmpHelper != null) {
            _joypleUmpHelper!!.showPrivacyOptionsForm(activity
            ) { result -> callback.invoke(result) }
        } else {
            callback.invoke(JoypleResult.Companion.GetSuccessResult())
        }
    }

    companion object {
        private val TAG = ClassTagUtils.getTag(
            JoypleUmpService::class.java
        )
        private const val JOYPLE_UMP_CORE_PATH: String = "com.galvano.platform.ump.JoypleUmpImpl"

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls share one instance.
         */
        @JvmStatic
        val instance: JoypleUmpService by lazy { JoypleUmpService() }
    }
}
