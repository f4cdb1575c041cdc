/*
 * Builds the Intent that opens the main UI in account-setting mode for guest linking. Before
 * building it, the session is restored from stored token info and the profile is synced.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.user.JoypleUserServiceNew

internal class LinkGuestIntentProvider(
    private val activity: Activity,
) : () -> Intent {
    override fun invoke(): Intent {
        // The session is restored first, so the profile sync request below runs on that restored
        // session.
        JoypleSession.instance.restoreSessionByTokenInfo()
        // If JoypleUtils.throwException raises on a failed sync, no Intent is returned.
        JoypleUtils.throwException(JoypleUserServiceNew.getInstance().requestProfileSync(activity))

        val bundle = Bundle().apply {
            putInt("joyple_main_ui_type", JoypleUIType.ACCOUNT_SETTING_UI.loginUIType)
        }

        return Intent().setClassName(activity, JoypleAuthService.JOYPLE_MAIN_UI_PATH).apply {
            putExtras(bundle)
        }
    }
}
