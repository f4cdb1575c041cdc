/*
 * Turns the activity result from the guest-link UI into a JProfileUIState for the callback. When
 * the returned Intent carries an error extra, it reports an error instead.
 */
package com.galvano.platform.account

import android.content.Intent
import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.common.core.JoypleResult

internal class LinkGuestResultHandler(
    private val callback: (JoypleResult<JProfileUIState>) -> Unit,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, intent: Intent?) {
        // An error extra takes priority over the request code. If the error bundle or its fields
        // are missing, the code falls back to -500 and the message to CLIENT_ON_ERROR.
        intent?.takeIf { it.hasExtra("error") }?.let {
            JoypleResult.onError(
                callback,
                it.extras?.getBundle("error")?.getInt("errorCode", -500) ?: -500,
                it.extras?.getBundle("error")?.getString("errorMsg", "CLIENT_ON_ERROR") ?: "CLIENT_ON_ERROR"
            )
            return
        }

        // Request code 15004 maps to WITHDRAW, and 15009 maps to DUPLICATE_ACCOUNT with the data
        // extra attached. Any other code maps to CLOSED.
        val state = when (requestCode) {
            15004 -> JProfileUIState(JProfileUIState.UIStateType.WITHDRAW)
            15009 -> JProfileUIState(JProfileUIState.UIStateType.DUPLICATE_ACCOUNT).apply {
                // The data extra becomes an empty string when the extra is missing or the intent
                // is null.
                uiStateData = intent?.getStringExtra("data") ?: ""
            }

            else -> JProfileUIState(JProfileUIState.UIStateType.CLOSED)
        }

        JoypleResult.onSuccess(callback, state)
    }
}
