/*
 * Handles the outcome of the login that follows a revoked withdrawal. On success it shows a dialog
 * with localized title and guide text, and the callback gets success only when the positive button
 * is pressed. On failure it forwards the login's error code and message at once, with no dialog.
 */
package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog

internal class RevokeWithdrawalLoginHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
    private val activity: Activity,
    private val localize: LanguageDataAdapter,
) : (JoypleResult<Void>) -> Unit {
    override fun invoke(loginResult: JoypleResult<Void>) {
        if (loginResult.isSuccess) {
            val dialog = JoypleDialog.Builder(activity)
                .setTitle(localize.getLocalizeString("auth_withdrawal_cancel"))
                .setMainContent(localize.getLocalizeString("auth_withdrawal_cancel_success_guide"))
                .setPositiveButton { _, _ -> JoypleResult.onSuccess(callback) }
                .create()
            dialog.show()
        } else {
            JoypleResult.onError(callback, loginResult.errorCode, loginResult.errorMessage)
        }
    }
}
