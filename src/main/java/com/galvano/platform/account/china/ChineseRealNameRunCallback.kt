package com.galvano.platform.account.china

import android.app.Activity
import android.content.Intent
import com.galvano.platform.common.core.ActivityResultHelper
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.MessageUtils

/**
 * The real-name screen's answer: only UI_JOYPLE_CHINESE_REALNAME_SUCCESS is a success (with the
 * success toast); a close, back or anything else is reported as a -510 cancel.
 */
internal class ChineseRealNameRunCallback(
    private val callback: (JoypleResult<Void>) -> Unit,
    private val activity: Activity,
) : JoypleProxyActivity.ActivityListenerOnActivityResult() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == ActivityResultHelper.UI_JOYPLE_CHINESE_REALNAME_SUCCESS) {
            MessageUtils.toast(activity, JR.getString("ui_chinese_realname_success"))
            JoypleResult.onSuccess(callback)
        } else {
            JoypleResult.onError(callback, -510, "User Cancel")
        }
    }
}
