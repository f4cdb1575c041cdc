/*
 * Completes a login from a given access and refresh token pair. It authorizes the auth client for
 * the given auth type, records that type as the service's current one, then reports success, in
 * that order.
 */
package com.galvano.platform.account

import android.app.Activity

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult

internal class LoginWithTokenAction(
    private val accessToken: String?,
    private val refreshToken: String?,
    private val service: JoypleAuthService,
    private val activity: Activity,
    private val authType: AuthType,
    private val callback: (JoypleResult<Void>) -> Unit
) : () -> Unit {

    override fun invoke() {
        // A null or empty token throws JoypleException -611 before any client is fetched or the
        // current auth type changes.
        if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
            throw JoypleException(-611, "JOYPLE_SERVER_JSON_PARSE_ERROR")
        }

        val authClient = service.getOrCreateAuthClient(activity, authType)
        authClient.authorize(activity, accessToken, refreshToken)
        service._currentAuthType = authType
        JoypleResult.onSuccess(callback)
    }
}
