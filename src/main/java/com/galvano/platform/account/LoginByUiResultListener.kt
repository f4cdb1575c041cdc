/*
 * Turns the main UI's activity result into the caller's result: result code 15012 means error and
 * any other code means success. The loading manager's run-UI flag is cleared first, whatever the
 * outcome.
 */
package com.galvano.platform.account

import android.content.Intent

import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult

class LoginByUiResultListener(
    private val callback: (JoypleResult<Void>) -> Unit
) : JoypleProxyActivity.ActivityListenerOnActivityResult() {

    override fun onActivityResult(requestCode: Int, mainUIResultCode: Int, mainUIResultData: Intent?) {
        JoypleLoadingManager.GetInstance().setRunJoypleUI(false)

        if (mainUIResultCode == 15012) {
            // With data, the code and message come from the error_code and error_msg extras,
            // defaulting to -500 and CLIENT_ON_ERROR when the extras or keys are missing. Without
            // data, it reports -501 USER_LOGIN_CANCELED.
            if (mainUIResultData != null) {
                JoypleResult.onError(
                    callback,
                    mainUIResultData.extras?.getInt("error_code", -500) ?: -500,
                    mainUIResultData.extras?.getString("error_msg", "CLIENT_ON_ERROR") ?: "CLIENT_ON_ERROR"
                )
            } else {
                JoypleResult.onError(
                    callback,
                    -501,
                    "USER_LOGIN_CANCELED"
                )
            }
        } else {
            JoypleResult.onSuccess(callback)
        }
    }
}
