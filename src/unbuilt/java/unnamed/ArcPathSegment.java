/*
 * Path segment that appends an elliptical arc bounded by its four edges, with a start angle and
 * sweep angle that can be changed after construction.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathSegment extends PathSegment {

    /**
     * One static rectangle shared by all instances; each applyToPath call overwrites it before
     * using it.
     */
    public static final RectF BOUNDS;
    public final float top;
    public final float left;
    public final float right;
    public final float bottom;
    public float startAngle;
    /**
     * Angles are passed straight to Path.arcTo, which reads them in degrees; both are 0 until set.
     */
    public float sweepAngle;

    public ArcPathSegment(float left, float top, float right, float bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Adds the arc in the segment's own coordinates, then maps the path back.
    @Override
    public final void applyToPath(Matrix transform, Path path) {
        Matrix inverse = this.tempMatrix;
        // tempMatrix is filled with the inverse of transform, and the path is moved into the
        // segment's space before the arc is added.
        transform.invert(inverse);
        path.transform(inverse);
        float left = this.left;
        float top = this.top;
        float right = this.right;
        float bottom = this.bottom;
        BOUNDS.set(left, top, right, bottom);
        // With forceMoveTo false, arcTo joins the arc to the path's current point with a line
        // instead of starting a new contour.
        path.arcTo(BOUNDS, this.startAngle, this.sweepAngle, false);
        // Reapplying the original transform undoes the inverse, leaving the earlier points where
        // they were and the new arc mapped through transform.
        path.transform(transform);
    }

    static {
        RectF rect = new RectF();
        BOUNDS = rect;
    }
}
