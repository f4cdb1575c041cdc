/*
 * Lifecycle-aware host that also exposes an OnBackPressedDispatcher for back handling.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface ActivityDispatcherHost extends HasLifecycle {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
