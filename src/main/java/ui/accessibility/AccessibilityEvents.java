package ui.accessibility;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEvents {

    /**
     * Creates a new event of the requested <code>eventType</code>.
     *
     * @param eventType The event type.
     * @return An accessibility event.
     */
    public static AccessibilityEvent newEvent(int eventType) {
        // Builds a fresh event on each call instead of taking one from a pool.
        return new AccessibilityEvent(eventType);
    }
}
