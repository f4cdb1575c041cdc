/*
 * Stores everything for one notification action: icon, length-limited title, intent, extras,
 * remote inputs and behavior flags. The int-icon constructor converts a resource id to an
 * IconCompat and delegates to the main constructor.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;

    public final int semanticAction;
    public boolean autoCancel;
    public final boolean requiresAuthentication;
    public final boolean isContextual;
    public final boolean showsUserInterface;
    public final NotificationRemoteInput[] remoteInputs;

    /**
     * Stays 0 unless the icon check in the constructor fills it.
     */
    public int iconResource;

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, NotificationRemoteInput[] remoteInputs, boolean showsUserInterface, int semanticAction, boolean autoCancel, boolean isContextual, boolean requiresAuthentication) {
        // Overwritten by the autoCancel argument further down, so the argument always decides.
        this.autoCancel = true;
        this.icon = icon;
        if (icon != null) {
            int type = icon.a;
            // The value in icon.a is used as is unless it is -1, in which case IconHelper derives
            // one from icon.b; only a result of 2 stores icon.c() in iconResource.
            if ((type == -1 ? IconHelper.getIconType(icon.b) : type) == 2) {
                this.iconResource = icon.c();
            }
        }
        // The title is stored only after NotificationText.limitLength processes it.
        this.title = NotificationText.limitLength(title);
        this.actionIntent = intent;
        // A null extras argument becomes a new empty Bundle, so the field is never null.
        this.extras = extras != null ? extras : new Bundle();
        this.remoteInputs = remoteInputs;
        this.showsUserInterface = showsUserInterface;
        this.semanticAction = semanticAction;
        this.autoCancel = autoCancel;
        this.isContextual = isContextual;
        this.requiresAuthentication = requiresAuthentication;
    }


    public NotificationAction(int icon, CharSequence title, PendingIntent intent, Bundle extras, NotificationRemoteInput[] remoteInputs, boolean showsUserInterface, int semanticAction, boolean autoCancel, boolean isContextual, boolean requiresAuthentication) {
        // Icon id 0 means no icon and passes null; any other id is wrapped through IconCompat.b
        // with an empty string.
        this(icon == 0 ? null : IconCompat.b(icon, ""), title, intent, extras, remoteInputs, showsUserInterface, semanticAction, autoCancel, isContextual, requiresAuthentication);
    }
}
