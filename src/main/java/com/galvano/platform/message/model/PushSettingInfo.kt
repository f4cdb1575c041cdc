/*
 * Holds push settings parsed from JSON. push_type must match a PushType name exactly, case
 * included; unknown or missing values give PushType.AD, and missing booleans give false.
 */
package com.galvano.platform.message.model

import org.json.JSONObject

data class PushSettingInfo(
        val pushType: PushType,
        val isToastEnabled: Boolean,
        val isPushEnabled: Boolean
) {
    constructor(data: JSONObject) : this(
            pushType = PushType.values()
                    .find { it.name == data.optString("push_type") }
                    ?: PushType.AD,
            isToastEnabled = data.optBoolean("is_show_toast", false),
            isPushEnabled = data.optBoolean("push_enable", false)
    )
}
