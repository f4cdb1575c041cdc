/*
 * Copies a distance range of a PathMeasure's path into a holder's Path. A null holder is passed to
 * ErrorHandler2.fail instead.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathMeasureWrapper {

    public final PathMeasure pathMeasure;

    public PathMeasureWrapper(PathMeasure pathMeasure) {
        this.pathMeasure = pathMeasure;
    }

    public final void extractSegment(float f, float f2, PathHolder holder) {
        if (holder != null) {
            Path path = holder.path;
            // Passing true starts the segment with a moveTo instead of joining it to the Path's
            // last point.
            this.pathMeasure.getSegment(f, f2, path, true);
            return;
        }
        ErrorHandler2.fail("Unable to obtain android.graphics.Path");
    }
}
