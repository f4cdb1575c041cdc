/*
 * Reports a failure as an error JoypleResult. The error code is kept, but the incoming message is
 * replaced with the localized default error text.
 */
package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter

internal class FacebookRestrictionErrorHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        val defaultErrorDesc = LanguageDataAdapter.GetInstance().getLocalizeString("ui_main_default_error")
        JoypleResult.onError(callback, errorCode, defaultErrorDesc)
    }
}
