package com.galvano.platform.message.internal

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * 등록 시스템으로 부터 Push Token 획득 결과를 받기 위한 ResultReceiver
 */
class RegistrationResultReceiver(handler: Handler?): ResultReceiver(handler) {

    /**
     * Receives each registration result (Activity.RESULT_OK with "registration_id", 1 for an empty
     * token, RESULT_CANCELED).
     */
    interface IRegistrationReceiver {
        fun onReceiveResult(resultCode: Int, resultData: Bundle)
    }

    private var receiver: IRegistrationReceiver? = null

    fun setReceiver(receiver: IRegistrationReceiver?) {
        this.receiver = receiver
    }

    public override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        // Results are dropped while no receiver is set. An error result carries no bundle.
        receiver?.onReceiveResult(resultCode, resultData ?: Bundle())
    }
}
