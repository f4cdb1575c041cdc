/*
 * Logs out of the client for the given auth type and clears the current auth type, then restarts
 * login. The Compose main UI is recreated in place; any other activity opens the login UI.
 */
package com.galvano.platform.account

import android.app.Activity
import androidx.activity.ComponentActivity
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult

internal class LoginLogoutAndRelaunch(
    private val service: JoypleAuthService,
    private val authType: AuthType,
    private val activity: Activity,
    private val callback: (JoypleResult<Void>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        service.getAuthClient(authType).logout(activity)
        service._currentAuthType = null

        if (activity.javaClass.name == JoypleAuthService.COMPOSE_MAIN_UI_PATH) {
            // The run-UI flag is set before the recreate is posted.
            JoypleLoadingManager.GetInstance().setRunJoypleUI(true)
            activity.runOnUiThread {
                (activity as ComponentActivity).viewModelStore.clear()
                activity.recreate()
            }
        } else {
            service.loginByUI(activity, JoypleUIType.LOGIN_UI, callback)
        }
    }
}
