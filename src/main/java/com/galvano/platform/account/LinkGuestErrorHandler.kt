/*
 * Reports a guest-linking failure to the profile UI-state callback. It keeps the error code but
 * uses the localized default error text as the message.
 */
package com.galvano.platform.account

import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter

internal class LinkGuestErrorHandler(
    private val callback: (JoypleResult<JProfileUIState>) -> Unit,
) : (Int, String) -> Unit {
    /**
     * The incoming errorMessage is dropped, so the callback only ever receives the localized
     * ui_main_default_error string.
     */
    override fun invoke(error_code: Int, errorMessage: String) {
        JoypleResult.onError(
            callback,
            error_code,
            LanguageDataAdapter.GetInstance().getLocalizeString("ui_main_default_error")
        )
    }
}
