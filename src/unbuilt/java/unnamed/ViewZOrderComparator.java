/*
 * Orders pager child views, placing non-decor views before decor views and otherwise sorting by
 * ascending position.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewZOrderComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        View view1 = (View) obj;
        View view = (View) obj2;
        PagerLayoutParams layoutParams1 = (PagerLayoutParams) view1.getLayoutParams();
        PagerLayoutParams layoutParams2 = (PagerLayoutParams) view.getLayoutParams();
        boolean z = layoutParams1.isDecor;
        if (z != layoutParams2.isDecor) {
            return z ? 1 : -1;
        }
        // For example, non-decor views at positions 3 and 1 compare as 2, so the second view sorts
        // first.
        return layoutParams1.position - layoutParams2.position;
    }
}
