/*
 * Passes a quick-login result on to the caller's callback. A success goes straight through as
 * onSuccess. Error codes -104 and -105 instead show a localized toast and then open the login UI.
 * Any other error is forwarded with its code, message and data.
 */
package com.galvano.platform.account

import android.app.Activity

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

internal class LoginByQuickCallback(
    private val callback: (JoypleResult<Void>) -> Unit,
    private val activity: Activity,
    private val service: JoypleAuthService
) : (JoypleResult<Void>) -> Unit {
    override fun invoke(result: JoypleResult<Void>) {
        if (!result.isSuccess) {
            // Only these two codes reroute to the login UI. -105 shows the string keyed
            // errorui_login_block_label_title and -104 shows the one keyed
            // errorui_unregistered_account.
            if (result.errorCode in listOf(
                    -104,
                    -105
                )
            ) {
                val unregisteredString = LanguageDataAdapter.GetInstance()
                    .getLocalizeString("errorui_unregistered_account")

                val message =
                    if (result.errorCode == -105) LanguageDataAdapter.GetInstance()
                        .getLocalizeString("errorui_login_block_label_title") else unregisteredString

                // loginByUI is passed to MessageUtils.toast as a lambda, so when the login UI
                // opens is up to that call; the original callback is handed on to it.
                MessageUtils.toast(activity, message, false) {
                    service.loginByUI(activity, JoypleUIType.LOGIN_UI, callback)
                }
            } else {
                JoypleResult.onError(callback, result.errorCode, result.errorMessage, result.errorData)
            }
            // Returning here keeps the error paths from also reaching onSuccess.
            return
        }
        JoypleResult.onSuccess(callback)
    }
}
