/*
 * Keeps the Compose accessibility delegate's list of enabled accessibility services in line with
 * the system accessibility state. The platform calls this listener on each state change. Each call
 * replaces the delegate's field g with either the current list of enabled services or an empty
 * list.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityManager;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

import java.util.List;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AndroidComposeViewAccessibilityDelegateCompat delegate;

    public AccessibilityStateListener(AndroidComposeViewAccessibilityDelegateCompat delegate) {
        this.delegate = delegate;
    }

    @Override // android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
    public final void onAccessibilityStateChanged(boolean enabled) {
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList;
        AndroidComposeViewAccessibilityDelegateCompat delegate = this.delegate;
        if (enabled) {
            // -1 is AccessibilityServiceInfo.FEEDBACK_ALL_MASK, so services of every feedback type
            // are returned.
            enabledAccessibilityServiceList = delegate.d_3.getEnabledAccessibilityServiceList(-1);
        } else {
            // When accessibility is turned off, the manager is not queried at all.
            enabledAccessibilityServiceList = kotlin.collections.CollectionsKt.emptyList();
        }
        delegate.g = enabledAccessibilityServiceList;
    }
}
