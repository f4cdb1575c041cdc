/*
 * Builds the intent that launches the class named by JoypleAuthService.COMPOSE_MAIN_UI_PATH. Each
 * call first reports the JOYPLE_AUTH_SHOW status, then passes the UI type to show as the
 * joyple_main_ui_type int extra.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.galvano.platform.common.JoypleStatusManager

internal class LoginByUiIntentProvider(
    private val activity: Activity,
    private val joypleUiType: JoypleUIType
) : () -> Intent {

    override fun invoke(): Intent {
        JoypleStatusManager.GetInstance()
            .notityStatus(JoypleStatusManager.Status.JOYPLE_AUTH_SHOW)

        val mainUITypeBundle = Bundle()

        // AUTO_LOGIN is sent as LOGIN_UI's loginUIType, while every other type sends its own.
        if (joypleUiType == JoypleUIType.AUTO_LOGIN) {
            mainUITypeBundle.putInt("joyple_main_ui_type", JoypleUIType.LOGIN_UI.loginUIType)
        } else {
            mainUITypeBundle.putInt("joyple_main_ui_type", joypleUiType.loginUIType)
        }

        val loginUIIntent = Intent().setClassName(activity, JoypleAuthService.COMPOSE_MAIN_UI_PATH)
        loginUIIntent.putExtras(mainUITypeBundle)

        return loginUIIntent
    }

}
