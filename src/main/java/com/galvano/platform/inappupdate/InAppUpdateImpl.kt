/*
 * Wraps Play's in-app update library around one AppUpdateManager that is created on first use and
 * kept in the companion. checkUpdate maps the current AppUpdateInfo to UpdateStatus. showUpdate
 * does the same, but starts the update flow when an update is available and the requested type is
 * allowed. installUpdate completes an update that has already been downloaded. When a Play task
 * fails, the callback gets a fail result with -616 and the exception message.
 */
package com.galvano.platform.inappupdate

import android.app.Activity
import android.content.Context

import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The in-app update module that JoypleInAppUpdateService loads by name: Play's in-app update
 * library behind IJoypleInAppUpdateHelper.
 */
class InAppUpdateImpl : IJoypleInAppUpdateHelper {
    companion object {
        private const val REQUEST_CODE_UPDATE = 7301
        private const val ERROR_UPDATE = -616

        /** Play's update manager; where Play's update service is absent, another AppUpdateManager. */
        @JvmStatic
        var manager: AppUpdateManager? = null

        /**
         * Returns the kept manager, or else builds one from the application context and keeps it,
         * so the stored instance holds no activity.
         */
        private fun manager(context: Context): AppUpdateManager =
            manager ?: AppUpdateManagerFactory.create(context.applicationContext).also { manager = it }

        /**
         * The order of the checks matters. A downloaded install wins over availability, so an
         * update that is both available and downloaded reports DOWNLOADED. Availability values not
         * listed here fall to UNKNOWN.
         */
        private fun statusOf(info: AppUpdateInfo): UpdateStatus = when {
            info.installStatus() == InstallStatus.DOWNLOADED -> UpdateStatus.DOWNLOADED
            info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE -> UpdateStatus.UPDATE_AVAILABLE
            info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE -> UpdateStatus.UPDATE_NOT_AVAILABLE
            info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> UpdateStatus.UPDATE_IN_PROGRESS
            else -> UpdateStatus.UNKNOWN
        }
    }

    override fun checkUpdate(activity: Activity, callback: IJoypleResultCallback<UpdateStatus>) {
        manager(activity).appUpdateInfo
            .addOnSuccessListener { callback.onResult(JoypleResult.GetSuccessResult(statusOf(it))) }
            .addOnFailureListener { callback.onResult(JoypleResult.GetFailResult(ERROR_UPDATE, it.message)) }
    }

    override fun installUpdate(activity: Activity, callback: IJoypleResultCallback<Void?>) {
        manager(activity).completeUpdate()
            .addOnSuccessListener { callback.onResult(JoypleResult.GetSuccessResult(null)) }
            .addOnFailureListener { callback.onResult(JoypleResult.GetFailResult(ERROR_UPDATE, it.message)) }
    }

    override fun showUpdate(activity: Activity, type: UpdateType, callback: IJoypleResultCallback<UpdateStatus>) {
        val updateManager = manager(activity)
        updateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                val status = statusOf(info)
                // type.value is used both to check that Play allows this update type and to build
                // the flow options. An available update whose type is not allowed goes to the else
                // branch and is reported as plain UPDATE_AVAILABLE.
                if (status == UpdateStatus.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type.value)) {
                    updateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type.value), REQUEST_CODE_UPDATE)
                    // UPDATE_IN_PROGRESS is reported as soon as the flow starts. The flow's own
                    // outcome comes back as an activity result under request code 7301, not to
                    // this callback.
                    callback.onResult(JoypleResult.GetSuccessResult(UpdateStatus.UPDATE_IN_PROGRESS))
                } else {
                    callback.onResult(JoypleResult.GetSuccessResult(status))
                }
            }
            .addOnFailureListener { callback.onResult(JoypleResult.GetFailResult(ERROR_UPDATE, it.message)) }
    }
}
