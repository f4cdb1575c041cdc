/*
 * Plain mutable holder for a container's margins, parent view and expanded or animating flags,
 * with no behavior of its own.
 */
package unnamed;

import android.view.ViewGroup;

public final class LayoutState {

    public ViewGroup container;
    public int endMargin;
    public boolean isAnimating;
    public boolean isExpanded;

    public ViewGroup parentView;
    public int startMargin;
}
