/*
 * Builds the Intent that opens the customer service screen, carrying the user's identity and game
 * context as string extras. On each call it reads the login user key and encrypts it with the
 * game's crypto info. It then packs that value with client and device values from singleton
 * managers and with the nickname, server name and user fields JSON given to the constructor.
 */
package com.galvano.platform.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.utils.CryptoUtil
import com.galvano.platform.common.utils.DeviceUtilsManager

internal class CustomerServiceIntentFactory(
    private val activity: Activity,
    private val gameNickName: String,
    private val gameServerName: String,
    private val userFieldsJson: String,
) : () -> Intent {
    override fun invoke(): Intent {
        val loginUserKey = Profile.getLoginUserKey()
        // With no login user key, no encryption is attempted and the uid extra is sent as an empty
        // string.
        val encryptUserId = if (loginUserKey.isNotEmpty())
            CryptoUtil.AesEncryptWithCryptoInfo(loginUserKey, JoypleGameInfoManager.GetInstance().cryptoInfo)
        else
            ""

        val bundle = Bundle().apply {
            putString("uid", encryptUserId)
            putString("client_secret", JoypleGameInfoManager.GetInstance().clientSecret)
            putString("lan", JoypleGameInfoManager.GetInstance().joypleLanguage)
            putString("mcc", DeviceUtilsManager.GetInstance().mcc)
            putString("nickname", gameNickName)
            putString("server", gameServerName)
            putString("user_fields", userFieldsJson)
        }

        return Intent().setClassName(activity, JoypleAuthService.CUSTOMER_SERVICE_UI_PATH).apply {
            putExtras(bundle)
        }
    }
}
