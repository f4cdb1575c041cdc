/*
 * Wraps the GoPlay SDK behind one lazily created instance. init configures the SDK on the UI
 * thread with sandbox mode from game info, the GO_ID login view, social login hidden and
 * auto-login off. login turns the SDK's event-bus callbacks into a blocking call. It registers a
 * listener, starts a manual login, then waits on a MutexLock until a success, cancel or error
 * event supplies a JoypleResult. logout signs out through the same SDK entry point that login
 * uses.
 */
package com.galvano.platform.idp.vtc

import app.login.model.LoginViewType

import app.events.AppEvent
import app.events.EventBusManager

import android.app.Activity
import android.os.Bundle

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock

import vn.telvazo.gamesdk.core.GoPlaySDK
import vn.telvazo.gamesdk.models.GoPlaySession

class VTCManager {
    /**
     * Assigned only inside the UI-thread block in init; null until that block has run.
     */
    var goPlay: GoPlaySDK? = null

    companion object {
        @JvmStatic
        val instance: VTCManager by lazy { VTCManager() }
    }

    @Throws(JoypleException::class)
    fun init(activity: Activity, clientId: String, clientSecret: String) {
        // When init is called off the UI thread, this block is only queued, so init returns before
        // goPlay is assigned.
        activity.runOnUiThread {
            goPlay = GoPlaySDK.b().init(
                activity,
                JoypleGameInfoManager.GetInstance().isVTCSandbox,
                clientId,
                clientSecret
            )
            goPlay?.loginViewType = LoginViewType.GO_ID
            goPlay?.setHideSocialLogin(true)
            goPlay?.setAutoLogin(false)
        }
    }

    fun login(activity: Activity): JoypleResult<GoPlaySession?> {
        val lock = MutexLock.CreateLock<JoypleResult<GoPlaySession?>>()
        // The listener is registered before manualLogin so an event raised right after the call is
        // not missed. Non-ActionEvent events and unknown action names are ignored and leave the
        // lock held.
        EventBusManager.register(this@VTCManager, { goEvent: AppEvent ->
            if (goEvent is AppEvent.ActionEvent) {
                val eventName: String = goEvent.actionName
                val bundle: Bundle = goEvent.bundle
                val user: GoPlaySession?
                when (eventName) {
                    "vn.telvazo.sdk.login.success", "vn.telvazo.sdk.update.success" -> {
                        user = bundle.getParcelable("com.goplay.gamesdk.user")
                        if (user != null) {
                            JoypleLogger.d("VTC Login Success!!!")
                            JoypleLogger.d(
                                """
            userId : ${user.d()}
            userName : ${user.e()}
        """.trimIndent()
                            )
                            lock.unlockWithContent(JoypleResult.GetSuccessResult(user))
                        } else {
                            JoypleLogger.d("VTC User is Null!!!")
                            lock.unlockWithContent(JoypleResult.GetFailResult(-531, "GoPlaySession Empty"))
                        }
                    }
                    "vn.telvazo.sdk.login.cancel" -> {
                        JoypleLogger.d("VTC Login Cancel!!!")
                        lock.unlockWithContent(JoypleResult.GetFailResult(-501, "User canceled log in"))
                    }
                    "vn.telvazo.sdk.login.error" -> {
                        // erMsg is null when the bundle has no error string; it is passed to the
                        // fail result as it is.
                        val erMsg: String? = bundle.getString("com.goplay.gamesdk.error")
                        JoypleLogger.d("VTC Login Error!!! + $erMsg")
                        lock.unlockWithContent(JoypleResult.GetFailResult(-531, erMsg))
                    }
                    else -> {}
                }
            }
        })

        GoPlaySDK.b().manualLogin()

        // Waits on the lock until one of the handlers above calls unlockWithContent, then returns
        // the result it stored.
        lock.lock()
        return lock.getContent()
    }

    fun logout() {
        // goPlay is not cleared here, so the configuration from init stays in place.
        GoPlaySDK.b().logout(false)
    }
}
