/*
 * Posts a high-importance notification; touching it starts the app's launch activity. On Android O
 * and later it first creates the channel, named after the app, and builds against it. Earlier
 * versions use the builder without a channel.
 */
package telraria.galvano.com.gwplugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galvano.gw.R;

/**
 * Shows a pushed message as a notification that opens the game when touched.
 */
public class NotificationHelper
{
	private static final String CHANNEL_ID = "GWPushChannel";

	/**
	 * id replaces an earlier notification with the same id; when is the time shown, 0 for now.
	 */
	public static void showNotification(Context context, String title, String body, int id, boolean autoCancel, long when)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Runs on every show. Creating a channel that already exists keeps its importance and
			// only updates its name.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null)
		{
			// The notification id is also the request code, so each id keeps its own
			// PendingIntent, and FLAG_UPDATE_CURRENT refreshes it when an id repeats. Without a
			// launch intent, touching the notification opens nothing.
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		builder.setSmallIcon(R.mipmap.app_icon)
				.setContentTitle(title)
				.setContentText(body)
				.setAutoCancel(autoCancel)
				.setWhen(when == 0L ? System.currentTimeMillis() : when);
		manager.notify(id, builder.build());
	}
}
