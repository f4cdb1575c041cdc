/*
 * Static helper that sets whether a notification builder shows its timestamp and returns the
 * builder.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationHelper {

    public static Notification.Builder applyShowWhen(Notification.Builder builder, boolean show) {
        return builder.setShowWhen(show);
    }
}
