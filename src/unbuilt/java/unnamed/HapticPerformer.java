/*
 * Triggers a fixed haptic feedback constant on the held Compose view each time performHaptic runs,
 * ignoring whether the view performed it.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

public final class HapticPerformer implements HapticAction {
    public final AndroidComposeView view;

    public HapticPerformer(AndroidComposeView androidComposeView) {
        this.view = androidComposeView;
    }

    public final void performHaptic() {
        this.view.performHapticFeedback(9);
    }
}
