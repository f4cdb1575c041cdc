package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class ManagementEmailAccountErrorCallback(
    private val callback: (JoypleResult<Void>) -> Unit
) : (Int, String) -> Unit {

    /**
     * Forwards the error code and message to callback unchanged.
     */
    override fun invoke(errorCode: Int, errorMessage: String) {
        JoypleResult.onError(callback, errorCode, errorMessage)
    }
}
