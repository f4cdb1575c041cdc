/*
 * Turns one incoming push message into a system notification. Each call to onReceive stores the
 * context, drops messages that have no data, that are hidden while the app is in the foreground,
 * or that carry the disable flag, and then posts the notification. If the message has an image
 * URL, posting waits until the image finishes loading. sendNotification posts the message under a
 * fixed group key and, on API 24 and up, also posts a group summary under id 0.
 */
package com.galvano.platform.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galvano.android.image.ImageWorker;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.ImageLoader;

public class JoypleNotificationHandler {
	private static final String TAG = "[JoypleNotificationHandler] ";
	
	/**
	 * Set by each onReceive and read later by sendNotification, which may run from the
	 * image-loading callback. A newer push arriving first overwrites it for that pending callback.
	 */
	Context _context;
	
	/**
	 * The holder idiom creates the single instance on first use, and the JVM's class
	 * initialization makes that creation happen once.
	 */
	public static JoypleNotificationHandler getInstance() {
		return JoypleNotificationHandlerHolder.instance;
	}
	
    /**
     * Builds two notifications with matching content: one for this push, and one group summary
     * carrying the same title, text and style.
     */
    private void sendNotification(final JoyplePushMessage joyplePushMessage, final Bitmap imageBitmap) {
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(_context);
		NotificationCompat.Builder notiBuilderForGroup = new NotificationCompat.Builder(_context);
		// A big-picture layout needs both a loaded bitmap and API 16 or higher. Otherwise the
		// builders get a big-text layout plus a large icon.
		if (imageBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
			notiStyle.setBigContentTitle(joyplePushMessage.getTitle());
			notiStyle.setSummaryText(joyplePushMessage.getContent());
			
			notiStyle.bigPicture(imageBitmap);
			notiBuilder.setStyle(notiStyle);
			notiBuilderForGroup.setStyle(notiStyle);
		} else {
			// getLargeIconResId falls back to the app icon, so the id passed here is always the
			// configured drawable or the app icon.
			final Bitmap largeIconBitmap = BitmapFactory.decodeResource(_context.getResources(), joyplePushMessage.getLargeIconResId());
			
			NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
			notiStyle.setBigContentTitle(joyplePushMessage.getTitle());
			notiStyle.bigText(joyplePushMessage.getContent());
			
			notiBuilder.setStyle(notiStyle);
			notiBuilder.setLargeIcon(largeIconBitmap);
			notiBuilderForGroup.setStyle(notiStyle);
			notiBuilderForGroup.setLargeIcon(largeIconBitmap);
		}
		

		notiBuilder.setWhen(System.currentTimeMillis());
		notiBuilder.setSmallIcon(joyplePushMessage.getSmallIconResId());
		notiBuilder.setAutoCancel(true);
		notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		notiBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		notiBuilder.setContentIntent(joyplePushMessage.getAppPendingIntent());
		notiBuilder.setTicker(joyplePushMessage.getTitle());
		notiBuilder.setContentTitle(joyplePushMessage.getTitle());
		notiBuilder.setContentText(joyplePushMessage.getContent());
		// The shared group key lets the system bundle this notification under the summary built
		// below.
		notiBuilder.setGroup("GalvanoGameGroup");
		
		// Summary notification that bundles the pushes of the group
		notiBuilderForGroup.setWhen(System.currentTimeMillis());
        notiBuilderForGroup.setSmallIcon(joyplePushMessage.getSmallIconResId());
        notiBuilderForGroup.setAutoCancel(true);
        notiBuilderForGroup.setDefaults(Notification.DEFAULT_VIBRATE);
        notiBuilderForGroup.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notiBuilderForGroup.setContentIntent(joyplePushMessage.getAppPendingIntent());
        notiBuilderForGroup.setTicker(joyplePushMessage.getTitle());
        notiBuilderForGroup.setContentTitle(joyplePushMessage.getTitle());
        notiBuilderForGroup.setContentText(joyplePushMessage.getContent());
        notiBuilderForGroup.setGroup("GalvanoGameGroup");
        notiBuilderForGroup.setGroupSummary(true);

		NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
		// On API 26 and up, importance comes from the channel and not from the builder, so each
		// builder gets its own channel: high for the push, low for the summary. Before 26, the
		// same split is expressed through builder priority.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    NotificationChannel notiChannel = new NotificationChannel("GalvanoGameChannel", "GalvanoGameChannel", NotificationManager.IMPORTANCE_HIGH);
		    notificationManager.createNotificationChannel(notiChannel);
		    notiBuilder.setChannelId(notiChannel.getId());

            notiChannel = new NotificationChannel("GalvanoGameGroupChannel", "GalvanoGameGroupChannel", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notiChannel);
            notiBuilderForGroup.setChannelId(notiChannel.getId());
        } else {
            notiBuilder.setPriority(Notification.PRIORITY_HIGH);
            notiBuilderForGroup.setPriority(Notification.PRIORITY_LOW);
        }
		
		// getNotificationId changes with the clock, so each push is posted as a new entry instead
		// of replacing the previous one.
		notificationManager.notify(joyplePushMessage.getNotificationId(), notiBuilder.build());
		// The summary always uses id 0, so each push replaces the previous summary rather than
		// adding another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManager.notify(0, notiBuilderForGroup.build());
        }
	}
    
    public void onReceive(final Context context, final JoyplePushMessage joyplePushMessage) {
		_context = context;
        
		// This check must run first because the later getters read the bundle directly.
		if (!joyplePushMessage.isAvailable()) {
			JoypleLogger.e(TAG + "Push Bundle is null");
			return;
		}

        // Stops only when the message asks to be hidden in the foreground and the push service
        // reports the app is currently in the foreground.
        if (!joyplePushMessage.isShowForground() && JoyplePushService.getInstance().IsForeground()) {
            JoypleLogger.d(TAG + "push Message is not show Forground");
            return;
        }

        if (joyplePushMessage.disableJoyplePush()) {
            return;
        }
        
        // With no image URL, posting happens at once. Otherwise nothing is posted until the loader
        // calls back, and then the bitmap it delivers is passed on.
        if (TextUtils.isEmpty(joyplePushMessage.getCaptionUrl())) {
            sendNotification(joyplePushMessage, null);
        } else {
            ImageLoader.getInstance(_context).loadBitmap(joyplePushMessage.getCaptionUrl(), new ImageWorker.ImageLoadingListener() {

                @Override
                public void onLoadingComplete(final Bitmap bitmap) {
                    JoypleLogger.d(TAG + "%s", "Completed load image");
                    sendNotification(joyplePushMessage, bitmap);
                }
                
            });
        }
	}
	
    private static final class JoypleNotificationHandlerHolder {
        public static final JoypleNotificationHandler instance = new JoypleNotificationHandler();
    }
}
