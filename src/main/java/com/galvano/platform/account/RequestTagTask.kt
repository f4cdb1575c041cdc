/*
 * Reads one tag for a target user key from the account API and reports its "tag_value" as a string
 * to an IJoypleResultCallback.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import org.json.JSONObject

internal class RequestTagTask(
    private val tag: String,
    private val targetUserKey: String,
    private val callback: IJoypleResultCallback<String>
) : () -> Unit {
    override fun invoke() {
        // opt keeps the raw value, so a numeric tag value such as 5 later reaches the callback as
        // the text "5".
        val tagValue = JoypleUtils.throwException(
            JoypleAccountAPINew.requestTag(
                tag,
                targetUserKey
            )
        ).content?.opt("tag_value")
        callback.onResult(
            JoypleResult.GetSuccessResult(
                // A missing value or JSON null yields an empty string
                if (tagValue != null && tagValue != JSONObject.NULL) tagValue.toString() else ""
            )
        )
    }
}
