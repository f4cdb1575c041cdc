/*
 * An abstract painter with its own reusable Matrix and a shared static identity Matrix. Subclasses
 * implement draw, which takes a transform, a ShadowDrawer, a shadow elevation and a canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixPainter {

   public static final Matrix IDENTITY_MATRIX = new Matrix();
   public final Matrix matrix = new Matrix();


   public abstract void draw(Matrix transform, ShadowDrawer drawer, int shadowElevation, Canvas canvas);
}
