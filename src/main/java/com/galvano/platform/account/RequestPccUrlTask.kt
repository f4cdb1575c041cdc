/*
 * Requests a URL from the account API using the two mode flags and the redirect URL, then reports
 * the response content to the JSONObject callback.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import org.json.JSONObject

internal class RequestPccUrlTask(
    private val isGameLocalMode: Boolean,
    private val isBypassAdultCheck: Boolean,
    private val redirectUrl: String,
    private val callback: (JoypleResult<JSONObject>) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The API result is checked through JoypleUtils.throwException first, and its content,
        // which may be null, is handed to onSuccess.
        JoypleResult.onSuccess(
            callback,
            JoypleUtils.throwException(
                JoypleAccountAPINew.requestPccUrl(
                    isGameLocalMode,
                    isBypassAdultCheck,
                    redirectUrl
                )
            ).content
        )
    }
}
