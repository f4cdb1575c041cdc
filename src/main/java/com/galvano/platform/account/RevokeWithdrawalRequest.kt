/*
 * Revokes a pending withdrawal for the given uid and then logs the user back in. The revoke API
 * result is checked inside invoke. On failure it shows a toast with the default error text and
 * reports an error. On success it logs in with the returned tokens and lets
 * RevokeWithdrawalLoginHandler report the outcome.
 */
package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils
import org.json.JSONObject

internal class RevokeWithdrawalRequest(
    private val uid: String,
    private val activity: Activity,
    private val localize: LanguageDataAdapter,
    private val callback: (JoypleResult<Void>) -> Unit,
    private val service: JoypleAuthService,
    private val authType: AuthType,
) : () -> Unit {
    override fun invoke() {
        val result: JoypleResult<JSONObject> = JoypleAccountAPINew.requestRevokeWithdrawal(uid)
        if (!result.isSuccess) {
            MessageUtils.toast(activity, localize.getLocalizeString("ui_main_default_error"))
            JoypleResult.onError(callback, result.errorCode, result.errorMessage)
            return
        }
        // optString gives an empty string for a missing key, so these are null only when the
        // response has no content.
        val currentId = result.content?.optString("token")
        val currentToken = result.content?.optString("refresh_token")

        service.loginWithToken(
            activity,
            authType,
            currentId,
            currentToken,
            RevokeWithdrawalLoginHandler(callback, activity, localize),
        )
    }
}
