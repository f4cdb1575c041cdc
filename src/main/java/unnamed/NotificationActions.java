/*
 * Exposes a notification action's icon through a static call to Notification.Action.getIcon.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class NotificationActions {
    public static Icon getActionIcon(Notification.Action action) {
        return action.getIcon();
    }
}
