// Stand-in for Firebase Cloud Messaging, a host these machines lack: it issues the app's
// registration token and delivers the messages the push server sends to that token, both through
// the app's MESSAGING_EVENT service as FCM does (onNewToken, onMessageReceived), on the main thread.
// The start runner issues a token with the line ["backend.Fcm", "IssueToken"].
package backend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import java.util.List;

public final class Fcm {

    private static String token = "";
    private static int serial;

    private Fcm() {
    }

    /** A new token for this app, handed to its messaging service; returns it. */
    public static synchronized String IssueToken() {
        Context app = ApplicationProvider.getApplicationContext();
        token = "fcm-" + app.getPackageName() + "-" + (++serial);
        service().onNewToken(token);
        return token;
    }

    /** Delivers a notification sent to a token, if it is the app's current token. */
    static synchronized boolean deliver(String to, String title, String body) {
        if (!to.equals(token)) return false;
        Bundle data = new Bundle();
        data.putString("from", "stand-in");
        data.putString("title", title);
        data.putString("body", body);
        new Handler(Looper.getMainLooper()).post(() -> service().onMessageReceived(new RemoteMessage(data)));
        return true;
    }

    @SuppressWarnings("unchecked")
    private static FirebaseMessagingService service() {
        Context app = ApplicationProvider.getApplicationContext();
        // the SDK's own service names the app's package as a category; another one is the fallback
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent(event).addCategory(app.getPackageName()), 0);
        if (found.isEmpty()) found = app.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MESSAGING_EVENT service in the manifest");
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
            return (FirebaseMessagingService) Robolectric.buildService(cls).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
