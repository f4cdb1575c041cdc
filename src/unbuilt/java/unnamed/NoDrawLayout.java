/*
 * DrawHostLayout subclass whose dispatchDraw and dispatchGetDisplayList do nothing, so children
 * are not drawn through these calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

public final class NoDrawLayout extends DrawHostLayout {
    public NoDrawLayout(Context context) {
        super(context);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
    }

    @Override
    public final void dispatchGetDisplayList() {
    }
}
