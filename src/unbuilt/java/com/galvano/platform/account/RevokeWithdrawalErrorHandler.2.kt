package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.MessageUtils

internal class RevokeWithdrawalErrorHandler(
    private val activity: Activity,
    private val callback: (JoypleResult<Void?>) -> Unit,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        // Shows a toast chosen by error code, then forwards the original code and message.
        MessageUtils.showErrorToast(activity, errorCode)
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
