package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvano.platform.account.ui.JoypleMainActivity

internal class FacebookRestrictionIntentFactory(
    private val activity: Activity,
) : () -> Intent {
    /**
     * Opens the main activity with the Facebook restriction UI type in the "joyple_main_ui_type"
     * extra.
     */
    override fun invoke(): Intent {
        val loginUIType = JoypleUIType.FACEBOOK_RESTRICTION_LINK_UI.getLoginUIType()
        val bundle = Bundle().apply {
            putInt("joyple_main_ui_type", loginUIType)
        }
        return Intent(activity, JoypleMainActivity::class.java).apply {
            putExtras(bundle)
        }
    }
}
