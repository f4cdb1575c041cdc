/*
 * Reports profile failures to a JProfileUIState callback as errors. The error code is kept, but
 * the supplied message is discarded in favour of the localized default error text.
 */
package com.galvano.platform.account

import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter

internal class ProfileErrorHandler(
    private val callback: (JoypleResult<JProfileUIState>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        val defaultErrorDesc = LanguageDataAdapter.GetInstance().getLocalizeString("ui_main_default_error")
        JoypleResult.onError(callback, errorCode, defaultErrorDesc)
    }
}
