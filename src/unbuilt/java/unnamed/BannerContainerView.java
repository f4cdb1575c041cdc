/*
 * A view group that starts with one child view and takes no space itself. The child is added to
 * the group and tracked in both childViews and visibleViews, with childCount set to 1. It measures
 * to zero size and positions nothing.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.galvano.gw.R;

import java.util.ArrayList;

public final class BannerContainerView extends ViewGroup {
    public final int DEFAULT_CHILD_COUNT = 5;
    public int childCount;
    public final ArrayList childViews;
    public final ArrayList visibleViews;
    public final ValueDelegate viewPool;

    public BannerContainerView(Context context) {
        super(context);
        this.childViews = new ArrayList<>();
        this.visibleViews = new ArrayList<>();
        this.viewPool = new ValueDelegate(20);
        // With clipping off, children can draw outside this zero-size group's bounds.
        setClipChildren(false);
        ContainerChildView childView = new ContainerChildView(context);
        addView(childView);
        this.childViews.add(childView);
        this.visibleViews.add(childView);
        this.childCount = 1;
        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    /**
     * This group positions none of its children.
     */
    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(0, 0);
    }
}
