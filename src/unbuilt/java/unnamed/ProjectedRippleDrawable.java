/*
 * Ripple drawable whose projection flag is raised only while an unbounded instance computes its
 * dirty bounds.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

public final class ProjectedRippleDrawable extends RippleDrawable {

    public final boolean bounded;
    public boolean projected;

    public ColorValue pressedState;
    public Integer tint;

    public ProjectedRippleDrawable(boolean bounded) {
        // A bounded ripple gets a white mask drawable and an unbounded one none; the ripple color
        // starts as black.
        super(ColorStateList.valueOf(Color.BLACK), null, bounded ? new ColorDrawable(Color.WHITE) : null);
        this.bounded = bounded;
    }

    @Override
    public final Rect getDirtyBounds() {
        if (bounded) {
            return super.getDirtyBounds();
        } else {
            // isProjected reports true for any call made during the super computation, and the
            // flag is cleared again before the bounds are returned.
            projected = true;
            Rect bounds = super.getDirtyBounds();
            projected = false;
            return bounds;
        }
    }

    @Override
    public final boolean isProjected() {
        return projected;
    }
}
