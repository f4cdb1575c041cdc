/*
 * Wraps a push Bundle and exposes the fields the notification handler reads. Each value is read
 * from the bundle by a getter every time it is asked for, and each getter copes with a null bundle
 * by returning an empty string or a default. The two icon resource names are read from shared
 * preferences once, at construction. They are resolved to resource ids on every access, falling
 * back to the app's own icon.
 */
package com.galvano.platform.message.model

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger

class JoyplePushMessage(private val mContext: Context, private val mBundle: Bundle?) {

    companion object {
        val TITLE_TAG = "title"
        val MESSAGE_GCM_TAG = "msg"
        val MESSAGE_TAG = "body"
        val CAPTION_TAG = "img"
        val DISPLAY_TYPE_TAG = "display_type"
        val DISABLE_JOYPLE_PUSH_TAG = "disableJoyplePush"
    }

    private val mSmallIcon: String
    private val mLargeIcon: String

    init {
        JoypleLogger.d("[JoyplePushMessage] " + mBundle?.toString() )
        mSmallIcon = JoypleSharedPreferenceManager.getNotificationSmallIconName(mContext)
        mLargeIcon = JoypleSharedPreferenceManager.getNotificationLargeIconName(mContext)
    }

    /**
     * Only a String value of exactly "true" disables the push; a Boolean true, "TRUE" or a missing
     * key all return false.
     */
    fun disableJoyplePush(): Boolean {
        mBundle?.get(DISABLE_JOYPLE_PUSH_TAG)?.let {
            return when (it) {
                is String -> it == "true"
                else -> false
            }
        }
        return false
    }

    val appPendingIntent: PendingIntent?
        get() {
            val packageName = mContext.packageName
            val pm = mContext.packageManager
            // getLaunchIntentForPackage returns null when the app has no launcher activity. Any
            // exception from getActivity yields null, which makes the handler post nothing.
            val intent = pm.getLaunchIntentForPackage(packageName)
            intent?.also {
                // CLEAR_TOP removes activities stacked above an existing instance of the launch
                // activity when the notification is tapped.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            return try {
                // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses and updates
                // the same PendingIntent rather than creating a new one.
                PendingIntent.getActivity(
                        mContext,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } catch (e: Exception) {
                null
            }
        }

    val captionUrl: String
        get() = mBundle?.getString(CAPTION_TAG, "") ?: ""

    val isAvailable: Boolean
        get() = mBundle != null

    val isShowForeground: Boolean
        get() = mBundle?.get(DISPLAY_TYPE_TAG)?.let {
            when (it) {
                is String -> it != "2"
                is Int -> it != 2
                else -> true
            }
        }.takeUnless { it == null } ?: true

    val content: String
        get() {
            // Prefers "body" and falls back to "msg" when body is missing or empty; for example, a
            // bundle with only msg="hi" yields "hi".
            var content =  mBundle?.getString(MESSAGE_TAG, "")
            if (TextUtils.isEmpty(content)) {
                content = mBundle?.getString(MESSAGE_GCM_TAG, "")
            }
            return content ?: ""
        }

    val title: String
        get() = mBundle?.getString(TITLE_TAG, "") ?: ""

    val notificationId: Int
        get() = System.currentTimeMillis().toInt()

    val smallIconResId: Int
        get() {
            if (TextUtils.isEmpty(mSmallIcon)) {
                return mContext.applicationInfo.icon
            }
            // getIdentifier returns 0 when no drawable of that name exists, which falls back to
            // the app icon.
            val smallIconId = mContext.resources.getIdentifier(mSmallIcon, "drawable", mContext.packageName)
            return if (smallIconId > 0) smallIconId else mContext.applicationInfo.icon
        }

    val largeIconResId: Int
        get() {
            if (TextUtils.isEmpty(mLargeIcon)) {
                return mContext.applicationInfo.icon
            }
            // Same lookup and fallback as smallIconResId, using the large icon name.
            val largeIconId = mContext.resources.getIdentifier(mLargeIcon, "drawable", mContext.packageName)
            return if (largeIconId > 0) largeIconId else mContext.applicationInfo.icon
        }
}
