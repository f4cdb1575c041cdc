/*
 * Asks the Google Play Games service instance for the login state using the given activity and
 * reports it to a Boolean callback.
 */
package com.galvano.platform.account

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.playgame.JoypleGooglePlayGameService

internal class RequestLoginStateByPgsTask(
    private val activity: Activity,
    private val callback: (JoypleResult<Boolean>) -> Unit
) :
    () -> Unit {
    override fun invoke() {
        // The service result goes through JoypleUtils.throwException before its content is read,
        // and null content is reported as false.
        JoypleResult.onSuccess(
            callback,
            JoypleUtils.throwException(
                JoypleGooglePlayGameService.instance.requestLoginStateByPGS(activity)
            ).content ?: false
        )

    }
}
