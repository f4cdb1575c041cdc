/*
 * Snackbar view whose text, colors, action, type and duration are set through plain accessors.
 * dismiss either removes the view at once or plays the sb__out animation first; removeFromParent
 * detaches it and, if it was showing, reports through PermissionSnackbarListener unless a denial
 * flag is pending. The dismiss runnable is removed from the view's queue when it leaves the
 * window.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.jetbrains.annotations.NotNull;

public final class SnackbarView extends BaseSnackbarLayout {
    public static final int $stable = 0;
    public CharSequence text;
    public CharSequence actionLabel;
    public PermissionSnackbarListener listener;
    public boolean showing;
    public int offset;
    public int color;
    public int textColor;
    public int actionColor;
    public boolean animated;
    public final ViewRunnable dismissRunnable;
    public final boolean enabled;
    public boolean dismissing;
    public long timestamp = -1;

    /**
     * -1 means no custom duration, and getDuration then falls back to mDuration.millis.
     */
    public long customDuration = -1;

    public ActionCallback actionCallback = null;

    @NotNull
    public SnackbarType type = SnackbarType.SINGLE_LINE;

    @NotNull
    public SnackbarDuration mDuration = SnackbarDuration.LENGTH_LONG;

    /**
     * Colors start at -1 and size limits at Integer.MAX_VALUE, with animation on.
     */
    public SnackbarView(Activity activity) {
        super(activity);
        // getClass() on activity throws NullPointerException here if activity is null.
        activity.getClass();
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        this.color = -1;
        this.textColor = -1;
        this.actionColor = -1;
        this.animated = true;
        this.enabled = true;
        this.dismissRunnable = new ViewRunnable(this, 1);
    }

    public final void dismiss() {
        boolean animate = this.animated;
        // The dismissing flag makes repeated calls no-ops, so only the first call starts removal
        // or the out animation.
        if (this.dismissing) {
            return;
        }
        this.dismissing = true;
        if (!animate) {
            removeFromParent();
            return;
        }
        // The animation resource is looked up at run time by the name sb__out and type anim.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), AndroidUtils.getResourceId("sb__out", "anim"));
        loadAnimation.setAnimationListener(new SnackbarAnimationListener(this, 0));
        startAnimation(loadAnimation);
    }

    public final void removeFromParent() {
        clearAnimation();
        // The parent is cast to ViewGroup unchecked, so calling this on a view with no parent
        // throws NullPointerException.
        ViewParent parent = getParent();
        ((ViewGroup) parent).removeView(this);
        PermissionSnackbarListener snackbarListener = this.listener;
        // The listener is notified only when the view was showing, so a view never marked showing
        // is removed silently.
        if (snackbarListener != null && this.showing) {
            PermissionHelper permissionHelper = (PermissionHelper) snackbarListener.helper;
            // A pending denial is consumed: it is cleared and no result is dispatched this time;
            // otherwise the result goes out with the label's short name.
            if (permissionHelper.isDenied) {
                permissionHelper.isDenied = false;
            } else {
                PermissionHelper.dispatchResult(12, 0, ((PermissionLabel) snackbarListener.label).getShortName(), (CallbackAdapter) snackbarListener.callback);
            }
        }
        // Reset after notifying, so a later removal reports nothing unless setShowing(true) is
        // called again.
        this.showing = false;
    }

    public final int getActionColor() {
        return this.actionColor;
    }

    public final CharSequence getActionLabel() {
        return this.actionLabel;
    }

    public final int getColor() {
        return this.color;
    }

    public final long getDuration() {
        // For example, customDuration 3000 returns 3000, while the default -1 returns the millis
        // of mDuration, which is LENGTH_LONG unless changed.
        long duration = this.customDuration;
        if (duration == -1) {
            return this.mDuration.millis;
        }
        return duration;
    }

    @NotNull
    public final SnackbarDuration getMDuration() {
        return this.mDuration;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final CharSequence getText() {
        return this.text;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    @NotNull
    public final SnackbarType getType() {
        return this.type;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending dismissRunnable keeps it from running against a detached view.
        removeCallbacks(this.dismissRunnable);
    }

    public final void setActionColor(int actionColor) {
        this.actionColor = actionColor;
    }

    public final void setActionLabel(CharSequence charSequence) {
        this.actionLabel = charSequence;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setMDuration(@NotNull SnackbarDuration snackbarDuration) {
        // getClass() rejects null with NullPointerException before the field is replaced.
        snackbarDuration.getClass();
        this.mDuration = snackbarDuration;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setShowing(boolean showing) {
        this.showing = showing;
    }

    public final void setText(CharSequence charSequence) {
        this.text = charSequence;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setType(@NotNull SnackbarType snackbarType) {
        snackbarType.getClass();
        this.type = snackbarType;
    }
}
