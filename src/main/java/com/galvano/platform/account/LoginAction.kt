/*
 * Logs in with one auth type. It first checks that auto-login has a stored token, then authorizes
 * through the service's auth client and records the type as current. Finally it either hands off
 * to the Facebook restriction UI or shows a policy toast and reports success.
 */
package com.galvano.platform.account

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult

internal class LoginAction(
    private val authType: AuthType,
    private val service: JoypleAuthService,
    private val activity: Activity,
    private val extraData: Bundle?,
    private val callback: (JoypleResult<Void>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Auto-login with no access token fails at once with -514, before any auth client is
        // created or authorized.
        if (authType == AuthType.AUTO_LOGIN && !service.hasAccessToken(activity)) {
            throw JoypleException(-514, "CLIENT_AUTO_LOGIN_FAIL")
        }

        val authClient = service.getOrCreateAuthClient(activity, authType)
        if (extraData != null) authClient.setExtraData(extraData)
        authClient.authorize(activity)
        // This is set only after authorize returns, so an exception from authorize leaves the
        // previous current type in place.
        service._currentAuthType = authType

        // When the restriction UI is shown, the callback goes to it rather than being completed
        // here.
        if (authType == AuthType.AUTO_LOGIN && JoypleGameInfoManager.GetInstance().isEnableFBRestrictionUI) {
            service.showFacebookRestrictionUI(activity, callback)
        } else {
            service.showPolicyToast(activity)
            JoypleResult.onSuccess(callback)
        }
    }
}
