/*
 * Static helpers that forward an icon, a content description, or a flag for showing the big
 * picture when collapsed onto an existing Notification.BigPictureStyle.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureStyleHelper {
    public static void setBigPictureIcon(Notification.BigPictureStyle builder, Icon icon) {
        builder.bigPicture(icon);
    }

    public static void setBigPictureDescription(Notification.BigPictureStyle builder, CharSequence description) {
        builder.setContentDescription(description);
    }

    public static void setShowBigPictureWhenCollapsed(Notification.BigPictureStyle builder, boolean show) {
        builder.showBigPictureWhenCollapsed(show);
    }
}
