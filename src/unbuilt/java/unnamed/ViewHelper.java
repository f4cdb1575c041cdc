/*
 * Stateless singleton whose bindView ignores its state argument and only resets the view through
 * ViewUtils.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ViewHelper {

    public static final ViewHelper INSTANCE = new ViewHelper();

    public final void bindView(@NotNull View view, ViewState state) {
        ViewUtils.resetView(view);
    }
}
