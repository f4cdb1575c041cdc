/*
 * Receives the broadcast for a scheduled local push and shows it through the shared notification
 * path. It first removes the event id from stored preferences, then wraps the intent extras in a
 * JoyplePushMessage and passes it to the handler singleton; any exception is only printed.
 */
package com.galvano.platform.message.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.message.internal.JoypleNotificationHandler
import com.galvano.platform.message.model.JoyplePushMessage

class JoypleLocalPushReceiver : BroadcastReceiver() {
    companion object {
        const val LOCAL_PUSH_EVENT_ID_TAG = "local_push_event_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // -1 is passed on when the intent carries no event id.
            val eventId = intent.getIntExtra(LOCAL_PUSH_EVENT_ID_TAG, -1)
            JoypleSharedPreferenceManager.removeLocalPushEventID(context, eventId)
            val joyplePushMessage = JoyplePushMessage(context, intent.extras)
            JoypleNotificationHandler.GetInstance().onReceive(context, joyplePushMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
