/*
 * Builds the Intent for the main UI activity. It tells that activity which screen to show by
 * putting FACEBOOK_RESTRICTION_LINK_UI's loginUIType in the joyple_main_ui_type extra.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle

internal class FacebookRestrictionIntentFactory(
    private val activity: Activity,
) : () -> Intent {
    override fun invoke(): Intent {
        val loginUIType = JoypleUIType.FACEBOOK_RESTRICTION_LINK_UI.loginUIType
        val bundle = Bundle().apply {
            putInt("joyple_main_ui_type", loginUIType)
        }
        return Intent().setClassName(activity, JoypleAuthService.JOYPLE_MAIN_UI_PATH).apply {
            putExtras(bundle)
        }
    }
}
