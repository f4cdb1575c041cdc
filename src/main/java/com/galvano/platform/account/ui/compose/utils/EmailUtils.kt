/*
 * Turns an email or password into a localized error message from LanguageDataAdapter, or returns
 * null when the value passes JoypleUtil's check.
 */
package com.galvano.platform.account.ui.compose.utils

import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtil

object EmailUtils {

    fun getEmailValidationError(email: String): String? {
        // Emptiness is checked first, so an empty string gives the empty-field message rather than
        // the invalid-format one.
        return if (email.isEmpty()) {
            LanguageDataAdapter.GetInstance().getString("errorui_common_emptyemail_label_title")
        } else if (!JoypleUtil.isValidateEmailAddress(email)) {
            LanguageDataAdapter.GetInstance().getString("errorui_common_invalidemail_label_title")
        } else {
            null
        }
    }

    fun getPasswordValidationError(password: String): String? {
        return if (password.isEmpty()) {
            LanguageDataAdapter.GetInstance().getString("errorui_common_emptypw_label_title")
        } else if (!JoypleUtil.isValidatePassword(password)) {
            LanguageDataAdapter.GetInstance().getString("errorui_common_invalidpw_label_title")
        } else {
            null
        }
    }
}
