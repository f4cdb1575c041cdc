/*
 * Sets extras on a Notification.Builder and returns the builder, so calls can be chained.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

public abstract class NotificationCompatHelper {
    public static Notification.Builder withExtras(Notification.Builder builder, Bundle bundle) {
        return builder.setExtras(bundle);
    }
}
