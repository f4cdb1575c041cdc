/*
 * Layout params that add a decor inset rectangle, a dirty flag and a visibility flag to margin
 * params. Every constructor starts with a fresh empty inset rectangle, insetsDirty true and
 * visible false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public androidx.recyclerview.widget.p viewHolder;
    public final Rect decorInsets;
    public boolean insetsDirty;
    public boolean visible;

    public RecyclerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        decorInsets = new Rect();
        visible = false;
        insetsDirty = true;
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        decorInsets = new Rect();
        visible = false;
        insetsDirty = true;
    }

    public RecyclerLayoutParams(RecyclerLayoutParams source) {
        // The cast picks the LayoutParams super constructor, which copies only width and height,
        // not margins; viewHolder and the insets are not copied either.
        super((ViewGroup.LayoutParams) source);

        decorInsets = new Rect();
        visible = false;
        insetsDirty = true;
    }

    public RecyclerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        decorInsets = new Rect();
        visible = false;
        insetsDirty = true;
    }

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);

        decorInsets = new Rect();
        visible = false;
        insetsDirty = true;
    }
}
