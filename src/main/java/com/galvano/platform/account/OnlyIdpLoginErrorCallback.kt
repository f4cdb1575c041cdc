package com.galvano.platform.account

import com.galvano.platform.common.core.JoypleResult

internal class OnlyIdpLoginErrorCallback(
    private val callback: (JoypleResult<Void>) -> Unit
) : (Int, String) -> Unit {

    /**
     * Forwards the error code and text to callback unchanged.
     */
    override fun invoke(errorCode: Int, errorString: String) {
        JoypleResult.onError(callback, errorCode, errorString)
    }
}
