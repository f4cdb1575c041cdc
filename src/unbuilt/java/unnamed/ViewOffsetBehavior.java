/*
 * Lays out a child in a CoordinatorLayout and then pins it to the position layout gave it. After
 * the parent positions the child, the offset helper records the view's top and left, and the view
 * is then shifted by the difference between a zero target offset and its current offset from those
 * recorded values.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
    /**
     * Created lazily on the first layout from the child passed in then, and reused after that, so
     * later layouts measure helper.view rather than child.
     */
    public DataSourceFactory offsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChildView(parent, child, layoutDirection);
        if (offsetHelper == null) {
            offsetHelper = new DataSourceFactory(child);
        }
        DataSourceFactory helper = offsetHelper;
        View target = (View) helper.view;
        // The recorded top and left are refreshed on every layout, so each offset below is
        // relative to the newest layout position.
        helper.layoutTop = target.getTop();
        helper.layoutLeft = target.getLeft();

        DataSourceFactory helper1 = offsetHelper;
        int topOffset = 0;
        View offsetView = (View) helper1.view;
        // Offset is 0 minus (current top minus recorded top); since layoutTop was just read from
        // the same view, this is 0, e.g. top 120 and layoutTop 120 give 0, and the left shift
        // works the same way.
        int offset = topOffset - (offsetView.getTop() - helper1.layoutTop);
        WeakHashMap viewStates = ViewCompatHelper.propertyMap;
        offsetView.offsetTopAndBottom(offset);
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - helper1.layoutLeft));

        return true;
    }

    /**
     * Public and non-final, so subclasses can place the child differently before the offset is
     * applied again.
     */
    public void layoutChildView(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(layoutDirection, child);
    }
}
