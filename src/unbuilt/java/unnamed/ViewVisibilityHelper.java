/*
 * Singleton that forwards a view's visibility values to ViewSetters' applyPrimary and
 * applySecondary.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ViewVisibilityHelper {
    public static final ViewVisibilityHelper instance = new ViewVisibilityHelper();

    public final void applyPrimary(@NotNull View view, int visibility) {
        // ViewSetters takes the visibility first and the view second, the reverse of this method's
        // order; applySecondary below does the same.
        ViewSetters.applyPrimary(visibility, view);
    }

    public final void applySecondary(@NotNull View view, int visibility) {
        ViewSetters.applySecondary(visibility, view);
    }
}
