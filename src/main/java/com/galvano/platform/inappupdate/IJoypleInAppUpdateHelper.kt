/*
 * Declares the contract that the reflectively loaded update module fulfils; each operation takes
 * the current Activity and reports back through a result callback.
 */
package com.galvano.platform.inappupdate

import android.app.Activity

import com.galvano.platform.common.core.IJoypleResultCallback

interface IJoypleInAppUpdateHelper {
    fun checkUpdate(activity: Activity, callback: IJoypleResultCallback<UpdateStatus>)
    fun installUpdate(activity: Activity, callback: IJoypleResultCallback<Void?>)
    fun showUpdate(activity: Activity, type: UpdateType, callback: IJoypleResultCallback<UpdateStatus>)
}
