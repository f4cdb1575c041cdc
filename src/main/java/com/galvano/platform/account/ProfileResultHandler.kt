/*
 * Turns the profile screen's activity result into a JProfileUIState for the callback. An error
 * extra in the returned Intent wins over the result code and yields an error, falling back to -500
 * and CLIENT_ON_ERROR.
 */
package com.galvano.platform.account

import android.content.Intent
import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.common.core.JoypleResult

internal class ProfileResultHandler(
    private val callback: (JoypleResult<JProfileUIState>) -> Unit,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        val errorIntent = data?.takeIf { it.hasExtra("error") }
        if (errorIntent != null) {
            val errorBundle = errorIntent.extras?.getBundle("error")
            JoypleResult.onError(
                callback,
                errorBundle?.getInt("errorCode", -500) ?: -500,
                errorBundle?.getString("errorMsg", "CLIENT_ON_ERROR") ?: "CLIENT_ON_ERROR",
            )
        } else {
            // Chosen from the second argument: 15009 gives DUPLICATE_ACCOUNT, 15004 gives
            // WITHDRAW, and any other value, such as RESULT_OK, gives CLOSED.
            val uiState: JProfileUIState = when (resultCode) {
                15009 -> {
                    JProfileUIState(JProfileUIState.UIStateType.DUPLICATE_ACCOUNT).apply {
                        // A null Intent or a missing data extra leaves uiStateData empty.
                        uiStateData = data?.getStringExtra("data") ?: ""
                    }
                }
                15004 -> JProfileUIState(JProfileUIState.UIStateType.WITHDRAW)
                else -> JProfileUIState(JProfileUIState.UIStateType.CLOSED)
            }
            JoypleResult.onSuccess(callback, uiState)
        }
    }
}
