package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.MessageUtils

/**
 * Forwards the code and message unchanged to the callback as an error; made with an activity, it
 * first shows a toast chosen by the error code.
 */
internal class RevokeWithdrawalErrorHandler(
    private val activity: Activity?,
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, String) -> Unit {
    constructor(callback: (JoypleResult<Void>) -> Unit) : this(null, callback)

    override fun invoke(errorCode: Int, errorMessage: String) {
        // Shows a toast chosen by error code, then forwards the original code and message.
        activity?.let { MessageUtils.showErrorToast(it, errorCode) }
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
