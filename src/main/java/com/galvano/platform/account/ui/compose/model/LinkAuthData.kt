/*
 * Pairs an optional AuthData with the link state read from a JoypleService, for one entry in a
 * list of sign-in methods. isLinked decides whether text shows the connected service id or the
 * AuthData link prompt. forceUnLinked lets callers show the entry as unlinked without changing the
 * service.
 */
package com.galvano.platform.account.ui.compose.model

import com.galvano.platform.R
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.account.model.JoypleService
import com.galvano.platform.common.database.LanguageDataAdapter

open class LinkAuthData(
    val authData: AuthData?, val joypleService: JoypleService? = null, val isSettingBtn: Boolean = false
) {
    /**
     * Copied once at construction, unlike the getters, and empty when authData is null.
     */
    val brandText: String = authData?.brandText ?: ""
    var forceUnLinked: Boolean = false

    /**
     * A settings button always shows the settings logo, and a null authData falls back to that
     * same drawable.
     */
    fun getIconRes(displayType: JoypleDisplayType = JoypleDisplayType.ICON): Int {
        if (isSettingBtn) {
            return R.drawable.logo_account_setting
        }
        return authData?.getIconRes(displayType = displayType) ?: R.drawable.logo_account_setting
    }

    open val isLinked: Boolean get() {
        if (this.forceUnLinked) {
            return false
        }
        // A null service yields null, which never equals 1, so the entry counts as unlinked.
        return joypleService?.isConnected() == 1
    }

    open val text: String get() {
        return if (isLinked) {
            (joypleService?.serviceId ?: "").ifEmpty {
                LanguageDataAdapter.GetInstance().getString("ui_profile_no_info")
            }
        } else {
            authData?.linkText ?: ""
        }
    }
}
