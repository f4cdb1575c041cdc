/*
 * Singleton that forwards a view to ViewCalls.update, adding no logic of its own.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ViewUpdater {
    public static final ViewUpdater instance = new ViewUpdater();

    public final void update(@NotNull View view) {
        ViewCalls.update(view);
    }
}
