/*
 * Runs the guest-existence request and reports to the callback whether a guest exists.
 * JoypleUtils.throwException is applied to the response first, so a failure leaves the callback
 * uncalled here.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import org.json.JSONObject

internal class CheckExistGuestSuccessAction(
    private val callback: (JoypleResult<Boolean>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val result = JoypleUtils.throwException(JoypleAccountAPINew.requestCheckExistGuest())

        var isExists = false
        val jObject = result.content as JSONObject?

        if (jObject != null) {
            val game_exists = jObject.optInt("game_exists")
            // Only game_exists equal to 1 gives true. Other values, a missing key (which optInt
            // reads as 0) and null content all give false.
            isExists = (game_exists == 1)
        }

        JoypleResult.onSuccess(callback, isExists)
    }
}
