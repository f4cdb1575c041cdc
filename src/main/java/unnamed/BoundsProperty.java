/*
 * Lets an animation move a Drawable by a PointF. get copies the current bounds into a shared
 * scratch Rect and returns its top-left corner. set moves that corner and keeps the width and
 * height.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

public final class BoundsProperty extends Property {

    /**
     * get and set both write into this scratch rectangle. It must be assigned before either is
     * called.
     */
    public Rect bounds;

    public BoundsProperty(Class cls, String name) {
        super(cls, name);
    }

    @Override
    public final Object get(Object obj) {
        Drawable drawable = (Drawable) obj;
        Rect rect = this.bounds;
        drawable.copyBounds(rect);
        return new PointF(rect.left, rect.top);
    }

    @Override
    public final void set(Object obj, Object value) {
        Drawable drawable = (Drawable) obj;
        PointF pointF = (PointF) value;
        Rect rect = this.bounds;
        drawable.copyBounds(rect);
        // The coordinates are rounded to the nearest pixel, so (10.6, 3.4) puts the left edge at
        // 11 and the top edge at 3.
        rect.offsetTo(Math.round(pointF.x), Math.round(pointF.y));
        drawable.setBounds(rect);
    }
}
