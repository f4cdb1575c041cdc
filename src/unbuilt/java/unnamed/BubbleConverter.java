/*
 * Turns a notification's bubble metadata into a BubbleData, or null when there is no metadata or
 * no pending intent. The icon is passed through IconHelper.fromIcon. The auto-expand,
 * delete-intent, suppression and desired-height fields are queried before a BubbleData is
 * constructed with no arguments.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.IconCompat;

public abstract class BubbleConverter {

    @Nullable
    public static BubbleData fromBubbleMetadata(@Nullable Notification.BubbleMetadata bubbleMetadata) {
        // Null metadata or a missing intent ends conversion with null before any other field is
        // read.
        if (bubbleMetadata == null || bubbleMetadata.getIntent() == null) {
            return null;
        }
        PendingIntent intent = bubbleMetadata.getIntent();
        Icon icon = bubbleMetadata.getIcon();
        PorterDuff.Mode tintMode = IconCompat.k;
        IconHelper.fromIcon(icon);
        if (intent != null) {
            bubbleMetadata.getAutoExpandBubble();
            bubbleMetadata.getDeleteIntent();
            bubbleMetadata.isNotificationSuppressed();
            if (bubbleMetadata.getDesiredHeight() != 0) {
                Math.max(bubbleMetadata.getDesiredHeight(), 0);
            }
            if (bubbleMetadata.getDesiredHeightResId() != 0) {
                bubbleMetadata.getDesiredHeightResId();
            }
            return new BubbleData();
        }
        AssertLogger.reportError("Bubble requires non-null pending intent");
        return null;
    }

}
