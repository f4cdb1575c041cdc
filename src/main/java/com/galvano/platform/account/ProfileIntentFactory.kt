/*
 * Prepares the Intent for the account setting screen in the compose main UI. First it requests the
 * profile from the user service and hands that result to JoypleUtils.throwException, so the
 * request always runs before the Intent is built.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.user.JoypleUserServiceNew

internal class ProfileIntentFactory(
    private val activity: Activity,
) : () -> Intent {
    override fun invoke(): Intent {
        // Request the profile synchronously before opening the UI
        JoypleUtils.throwException(JoypleUserServiceNew.getInstance().requestProfileSync(activity))

        // The ACCOUNT_SETTING_UI type tells the main UI which screen to show, through the
        // joyple_main_ui_type extra.
        val loginUIType = JoypleUIType.ACCOUNT_SETTING_UI.loginUIType
        val bundle = Bundle().apply {
            putInt("joyple_main_ui_type", loginUIType)
        }
        return Intent().setClassName(activity, JoypleAuthService.COMPOSE_MAIN_UI_PATH).apply {
            putExtras(bundle)
        }
    }
}
