package com.galvano.platform.message.internal

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.galvano.platform.common.log.JoypleLogger
import unnamed.AdCallbackUtils
import unnamed.ClassTagUtils
import unnamed.RegistrationPushManager

/**
 * 등록 시스템으로 부터 Push Token 획득 결과를 받기 위한 ResultReceiver
 */
class RegistrationResultReceiver(handler: Handler?): ResultReceiver(handler) {
    companion object {
        init { ClassTagUtils.getTag(RegistrationResultReceiver::class.java) }
    }

    @JvmField
    var registrationInfo: RegistrationPushManager? = null

    public override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        super.onReceiveResult(resultCode, resultData)

        val manager = registrationInfo
        // Results are dropped while registrationInfo is unset or the manager has no
        // resultReceiver.
        if (null == manager) {return}

        val tag = RegistrationPushManager.TAG
        if (null == manager.resultReceiver) {return}

        when (resultCode) {
            Activity.RESULT_OK -> {
                JoypleLogger.debug("$tag Registration is RESULT_OK")
                // A missing registration_id leaves the previously stored token unchanged.
                val token = resultData.getString("registration_id")
                if (null != token) {
                    manager.token = token
                }
            }
            // Codes other than RESULT_OK are only logged, and the stored token is untouched.
            1 -> AdCallbackUtils.log(tag, " Registration from FCM was null or empty.")
            Activity.RESULT_CANCELED -> AdCallbackUtils.log(tag, " Registration from FCM RESULT_CANCELED.")
            else -> { /* do nothing */ }
        }
    }
}
