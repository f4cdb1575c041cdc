/*
 * Sends the country code in a real-name existence request and hands the response's JSON content to
 * the callback as success. The result first goes through JoypleUtils.throwException, and null
 * content is passed on as null.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils

import org.json.JSONObject

internal class RequestExistRealNameAction(
    private val countryCode: String,
    private val callback: (JoypleResult<JSONObject>) -> Unit
) : () -> Unit {

    override fun invoke() {
        val jsonObject: JSONObject? =
            JoypleUtils.throwException(JoypleAccountAPINew.requestExistRealName(countryCode)).content

        JoypleResult.onSuccess(callback, jsonObject)
    }
}
