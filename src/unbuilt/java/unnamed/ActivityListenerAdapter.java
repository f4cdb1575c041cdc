/*
 * Abstract ActivityListener base whose new-intent and resume callbacks do nothing unless a
 * subclass overrides them.
 */
package unnamed;

import android.content.Intent;

public abstract class ActivityListenerAdapter

        implements ActivityListener {

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }
}
