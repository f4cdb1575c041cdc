/*
 * Requests information in game local mode from the account API and reports the content to the
 * JSONObject callback as a success.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import org.json.JSONObject

internal class RequestPccInfoByGameLocalModeTask(private val callback: (JoypleResult<JSONObject>) -> Unit) :
    () -> Unit {
    override fun invoke() {
        // The content is passed as it stands, so a null content still arrives at the callback as a
        // success.
        JoypleResult.onSuccess(
            callback,
            JoypleUtils.throwException(
                JoypleAccountAPINew.requestPccInfoByGameLocalMode()
            ).content
        )
    }
}
