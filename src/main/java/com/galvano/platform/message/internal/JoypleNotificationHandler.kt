/*
 * Turns an incoming push message into a posted Android notification. onReceive is the entry point.
 * It drops messages with no bundle, messages that ask not to appear while the game is in the
 * foreground, and messages flagged to disable this push. It then either posts right away or first
 * loads the caption image and posts from the loader's callback. sendNotification builds the
 * message and its group summary, sets channels or priorities by OS level, and posts both through
 * the system NotificationManager.
 */
package com.galvano.platform.message.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.internal.image.ImageLoader
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.message.model.JoyplePushMessage

class JoypleNotificationHandler {

    companion object {
        private val TAG = JoypleUtil.GetClassTagName(JoypleNotificationHandler::class.java)

        /**
         * The single shared handler comes from here; the holder object creates it on first access.
         */
        fun GetInstance() = JoypleNotificationHandlerHolder.INSTANCE
    }

    private object JoypleNotificationHandlerHolder {
        val INSTANCE = JoypleNotificationHandler()
    }

    /**
     * Posts two notifications that share the "GalvanoGameGroup" key: the message itself and a
     * summary, so several messages stack under one group. The same style and large icon go on both
     * builders.
     */
    private fun sendNotification(context: Context, joyplePushMessage: JoyplePushMessage, captionImage: Bitmap?) {
        // No channel id is given to either builder here; on Android O and later it is set further
        // down, once the channels have been created.
        val notificationBuilder = NotificationCompat.Builder(context)
        val notificationBuilderSummaryOnly = NotificationCompat.Builder(context)

        if (captionImage != null) {
            // With a caption image, the expanded view shows the picture with the title and content
            // as its caption, and no large icon is set on this path.
            NotificationCompat.BigPictureStyle().let {
                it.setBigContentTitle(joyplePushMessage.title)
                it.setSummaryText(joyplePushMessage.content)
                it.bigPicture(captionImage)
                notificationBuilder.setStyle(it)
                notificationBuilderSummaryOnly.setStyle(it)
            }
        } else {
            var largeIcon: Bitmap
            // BitmapFactory.decodeResource cannot turn an adaptive icon into a bitmap, so on O and
            // later the drawable is checked first and its two layers are drawn by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                with(context.getDrawable(joyplePushMessage.largeIconResId)) {
                    if (this is AdaptiveIconDrawable) {
                        // Flatten the adaptive icon layers into a single bitmap
                        val layerDrawable = LayerDrawable(arrayOf(background, foreground))
                        // The bitmap takes the layer drawable's intrinsic size, and setBounds to
                        // the full canvas makes both layers fill it.
                        largeIcon = Bitmap.createBitmap(layerDrawable.intrinsicWidth,
                                layerDrawable.intrinsicHeight,
                                Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(largeIcon)
                        layerDrawable.run { setBounds(0, 0, canvas.width, canvas.height); draw(canvas) }
                    } else {
                        largeIcon = BitmapFactory.decodeResource(context.resources, joyplePushMessage.largeIconResId)
                    }
                }
            } else {
                largeIcon = BitmapFactory.decodeResource(context.resources, joyplePushMessage.largeIconResId)
            }

            NotificationCompat.BigTextStyle().let {
                it.setBigContentTitle(joyplePushMessage.title)
                it.bigText(joyplePushMessage.content)
                notificationBuilder.setStyle(it)
                notificationBuilder.setLargeIcon(largeIcon)
                notificationBuilderSummaryOnly.setStyle(it)
                notificationBuilderSummaryOnly.setLargeIcon(largeIcon)
            }
        }

        // When no launch PendingIntent can be made, nothing at all is posted and nothing is
        // logged.
        joyplePushMessage.appPendingIntent?.let { pendingIntentApp ->
            notificationBuilder.setWhen(System.currentTimeMillis())
            notificationBuilder.setSmallIcon(joyplePushMessage.smallIconResId)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentIntent(pendingIntentApp)
            notificationBuilder.setTicker(joyplePushMessage.title)
            notificationBuilder.setContentTitle(joyplePushMessage.title)
            notificationBuilder.setContentText(joyplePushMessage.content)
            notificationBuilder.setGroup("GalvanoGameGroup")

            notificationBuilderSummaryOnly.setWhen(System.currentTimeMillis())
            notificationBuilderSummaryOnly.setSmallIcon(joyplePushMessage.smallIconResId)
            notificationBuilderSummaryOnly.setAutoCancel(true)
            notificationBuilderSummaryOnly.setContentIntent(pendingIntentApp)
            notificationBuilderSummaryOnly.setTicker(joyplePushMessage.title)
            notificationBuilderSummaryOnly.setContentTitle(joyplePushMessage.title)
            notificationBuilderSummaryOnly.setContentText(joyplePushMessage.content)
            notificationBuilderSummaryOnly.setGroup("GalvanoGameGroup")
            // Only this builder is marked as the group summary, so the system shows it as the
            // header over the individual messages.
            notificationBuilderSummaryOnly.setGroupSummary(true)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val NOTIFICATION_APP_CHANNEL_ID = "GalvanoGameChannel"
                val NOTIFICATION_APP_SUMMARY_CHANNEL_ID = "GalvanoGameGroupChannel"

                // Creating a channel that already exists does not change its settings, so running
                // this for every message leaves any user changes in place.
                NotificationChannel(NOTIFICATION_APP_CHANNEL_ID, NOTIFICATION_APP_CHANNEL_ID,
                        NotificationManager.IMPORTANCE_HIGH).also { notificationChannel ->
                    notificationManager.createNotificationChannel(notificationChannel)
                    notificationBuilder.setChannelId(notificationChannel.id)
                }

                // The summary goes to its own low-importance channel, so only the message channel
                // has high importance.
                NotificationChannel(NOTIFICATION_APP_SUMMARY_CHANNEL_ID, NOTIFICATION_APP_SUMMARY_CHANNEL_ID,
                        NotificationManager.IMPORTANCE_LOW).also {
                    notificationManager.createNotificationChannel(it)
                    notificationBuilderSummaryOnly.setChannelId(it.id)
                }
            } else {
                // Below O the same split is made with priorities: high for the message, low for
                // the summary.
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH)
                notificationBuilderSummaryOnly.setPriority(Notification.PRIORITY_LOW)
            }

            try {
                // The message id comes from the current time, so each message gets its own slot.
                // The summary always uses id 0, so each new summary replaces the previous one. If
                // the first notify throws, the summary is not posted.
                notificationManager.notify(joyplePushMessage.notificationId, notificationBuilder.build())
                notificationManager.notify(0, notificationBuilderSummaryOnly.build())
            } catch (e: Exception) {
                JoypleLogger.e(TAG + "notify failed: " + e.message)
            }
        }
    }

    /**
     * The checks run in this order, and each one ends the call: first a missing bundle, then
     * foreground suppression, then the disable flag.
     */
    fun onReceive(context: Context, joyplePushMessage: JoyplePushMessage) {
        if (joyplePushMessage.isAvailable == false) {
            JoypleLogger.e(TAG + "Push Bundle is null")
            return
        }

        // Such messages are skipped only while the game reports itself in the foreground; see
        // isShowForeground for which display_type values set this.
        if (joyplePushMessage.isShowForeground == false && JoypleGameInfoManager.GetInstance().isForeground() == true) {
            JoypleLogger.d(TAG + "push Message is not show Forground")
            return
        }

        if (joyplePushMessage.disableJoyplePush() == true) {
            return
        }

        if (TextUtils.isEmpty(joyplePushMessage.captionUrl)) {
            sendNotification(context, joyplePushMessage, null)
        } else {
            // Posting happens in the loader's callback, so it may run after onReceive has
            // returned.
            ImageLoader.getInstance(context).loadBitmap(joyplePushMessage.captionUrl) {
                JoypleLogger.d(TAG + "%s", "Completed load image")
                sendNotification(context, joyplePushMessage, it)
            }
        }
    }
}
