/*
 * Fronts an optional in-app update module that may be absent from the build. A lazily created
 * singleton looks up the implementation class by name through reflection, caches the instance in
 * one field, and forwards check, install and show requests to it. When the module cannot be found
 * or built, each request instead completes at once with the same failure result, so callers get a
 * callback on both paths.
 */
package com.galvano.platform.inappupdate

import android.app.Activity

import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtil

class JoypleInAppUpdateService {
    companion object {
        private val TAG = JoypleUtil.GetClassTagName(JoypleInAppUpdateService::class.java)
        private const val JOYPLE_INAPP_UPDATE_CORE_PATH = "com.galvano.platform.inappupdate.InAppUpdateImpl"

        @JvmStatic
        val instance: JoypleInAppUpdateService by lazy { JoypleInAppUpdateService() }
    }

    /**
     * Stays null until a lookup succeeds; a failed lookup leaves it null, so every later call runs
     * the class lookup again.
     */
    private var _joypleInAppUpdateHelper: IJoypleInAppUpdateHelper? = null

    // Loads the optional in-app update module by reflection, caching the result
    private fun getJoypleInAppUpdateHelper(): IJoypleInAppUpdateHelper? {
        if (_joypleInAppUpdateHelper != null)
            return _joypleInAppUpdateHelper

        try {
            val cls = Class.forName(JOYPLE_INAPP_UPDATE_CORE_PATH)
            // A class that exists but does not implement the interface yields null through the
            // safe cast rather than throwing.
            _joypleInAppUpdateHelper = cls.getConstructor().newInstance() as? IJoypleInAppUpdateHelper
        } catch (e: Exception) {
            return null
        }

        return _joypleInAppUpdateHelper
    }

    fun checkUpdate(
        activity: Activity,
        callback: IJoypleResultCallback<UpdateStatus>
    ) {
        val helper = getJoypleInAppUpdateHelper()

        if (helper != null) {
            helper.checkUpdate(activity, callback)
        }
        else {
            // All three operations report this same error code and message when the module is
            // missing.
            callback.onResult(
                JoypleResult.GetFailResult(
                    -615,
                    "Not Found InAppUpdate Module"
                )
            )
        }
    }

    fun installUpdate(
        activity: Activity,
        callback: IJoypleResultCallback<Void?>
    ) {
        val helper = getJoypleInAppUpdateHelper()

        if (helper != null) {
            helper.installUpdate(activity, callback)
        }
        else {
            callback.onResult(
                JoypleResult.GetFailResult(
                    -615,
                    "Not Found InAppUpdate Module"
                )
            )
        }
    }

    fun showUpdate(
        activity: Activity,
        type: UpdateType,
        callback: IJoypleResultCallback<UpdateStatus>
    ) {
        val helper = getJoypleInAppUpdateHelper()

        if (helper != null) {
            helper.showUpdate(activity, type, callback)
        }
        else {
            callback.onResult(
                JoypleResult.GetFailResult(
                    -615,
                    "Not Found InAppUpdate Module"
                )
            )
        }
    }
}
