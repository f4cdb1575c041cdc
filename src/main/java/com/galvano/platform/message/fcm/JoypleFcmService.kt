/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages are flattened into a Bundle,
 * wrapped as a push message and passed to the notification handler, while newly issued tokens are
 * forwarded to a result receiver held by the message service.
 */
package com.galvano.platform.message.fcm

import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.message.JoypleMessageService
import com.galvano.platform.message.internal.JoypleNotificationHandler
import com.galvano.platform.message.model.JoyplePushMessage

class JoypleFcmService : FirebaseMessagingService() {
    companion object {
        val TAG: String = JoypleUtil.GetClassTagName(JoypleFcmService::class.java)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        JoypleLogger.d("${TAG} new Issued Token - ${token}")
        sendTokenToReceiver(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val bundle = Bundle()
        // A data payload takes precedence, so the notification's title and body are ignored when
        // data is present; if neither exists, an empty bundle still reaches the handler.
        if (remoteMessage.data.isNotEmpty()) {
            // The sender is stored before the data entries, so a data key named topic overwrites
            // it.
            bundle.putString("topic", remoteMessage.from)
            remoteMessage.data.forEach { (key, value) ->
                bundle.putString(key, value)
            }
        } else if (remoteMessage.notification != null) {
            remoteMessage.notification?.let {
                bundle.putString(JoyplePushMessage.TITLE_TAG, it.title)
                bundle.putString(JoyplePushMessage.MESSAGE_TAG, it.body)
            }
        }

        val message = JoyplePushMessage(applicationContext, bundle)
        JoypleNotificationHandler.GetInstance().onReceive(applicationContext, message)
    }


    private fun sendTokenToReceiver(token: String) {
        JoypleLogger.d("$TAG sendTokenToReceiver")

        // With no receiver registered, the token is dropped after logging.
        val receiver = JoypleMessageService.Instance.receiver ?: run {
            JoypleLogger.d("$TAG JoyplePushService receiver is null")
            return
        }

        val bundle = Bundle()
        bundle.putString("service_tag", TAG)

        // An empty token reports code 1 with no bundle; a valid one sends -1, the value of
        // Activity.RESULT_OK, with the token under registration_id.
        if (TextUtils.isEmpty(token)) {
            val RESULT_ERROR = 1
            receiver.send(RESULT_ERROR, null)
        } else {
            bundle.putString("registration_id", token)
            val RESULT_OK = -1
            receiver.send(RESULT_OK, bundle)
        }
    }
}
