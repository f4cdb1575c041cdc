/*
 * Logs out of the auth client, clears the current auth type, and then reports the stored error to
 * the callback.
 */
package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import org.json.JSONObject

internal class LoginLogoutErrorReporter(
    private val service: JoypleAuthService,
    private val authType: AuthType,
    private val activity: Activity,
    private val callback: (JoypleResult<Void>) -> Unit,
    private val errorCode: Int,
    private val errorMessage: String?,
    private val errorData: JSONObject?,
) : () -> Unit {
    override fun invoke() {
        service.getAuthClient(authType).logout(activity)
        service._currentAuthType = null

        // The original error code is kept only for the Compose main UI. From any other activity
        // the code becomes -501, while the message and data pass through unchanged.
        if (activity.javaClass.name == JoypleAuthService.COMPOSE_MAIN_UI_PATH)
            JoypleResult.onError(callback, errorCode, errorMessage, errorData)
        else
            JoypleResult.onError(callback, -501, errorMessage, errorData)
    }
}
