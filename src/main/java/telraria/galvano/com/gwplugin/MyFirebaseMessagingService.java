/*
 * Turns each incoming Firebase message into a local notification through NotificationHelper,
 * taking title and body from the data payload when it has entries and otherwise from the
 * notification part.
 */
package telraria.galvano.com.gwplugin;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService
{
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		String body = "";
		String title = "";

		// With neither a data payload nor a notification part, the notification is shown with
		// empty title and body.
		if (remoteMessage.getData().size() > 0)
		{
			Log.d("Unity", "Message data payload: " + remoteMessage.getData());
			Map<String, String> message = remoteMessage.getData();
			body = message.get("body");
			title = message.get("title");
		}
		else if (remoteMessage.getNotification() != null)
		{
			body = remoteMessage.getNotification().getBody();
			title = remoteMessage.getNotification().getTitle();
		}

		NotificationHelper.showNotification(getApplication().getApplicationContext(), title, body, 0, true, 0L);
	}
}
