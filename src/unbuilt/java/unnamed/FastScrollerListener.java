/*
 * Scroll listener that recomputes a ScrollbarDecoration's scrollbar geometry after each scroll. It
 * decides whether each axis needs a scrollbar, sizes and centers each needed thumb from the
 * RecyclerView's scroll offset and range, then moves the decoration to state 1 when it was in
 * state 0 or 1, or to state 0 when neither axis needs a bar.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScrollerListener extends ScrollListener {
    public final ScrollbarDecoration scroller;

    public FastScrollerListener(ScrollbarDecoration scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
        int verticalOffset = recyclerView.computeVerticalScrollOffset();
        ScrollbarDecoration scroller = this.scroller;
        int minScrollLength = scroller.scrollbarMinimumRange;
        int verticalScrollRange = scroller.recyclerView.computeVerticalScrollRange();
        int viewLength = scroller.recyclerViewHeight;
        // An axis needs a bar only when its content is longer than the view and the view is at
        // least scrollbarMinimumRange long.
        scroller.needVerticalScrollbar = verticalScrollRange - viewLength > 0 && viewLength >= minScrollLength;
        int horizontalScrollRange = scroller.recyclerView.computeHorizontalScrollRange();
        int viewLengthHorizontal = scroller.recyclerViewWidth;
        scroller.needHorizontalScrollbar = horizontalScrollRange - viewLengthHorizontal > 0 && viewLengthHorizontal >= minScrollLength;
        boolean isVerticalScrollable = scroller.needVerticalScrollbar;
        if (!isVerticalScrollable && !scroller.needHorizontalScrollbar) {
            // setState(0) is called only when the state is not already 0.
            if (scroller.state != 0) {
                scroller.setState(0);
            }
        } else {
            if (isVerticalScrollable) {
                float offsetInRange = (float) viewLength * 0.5F;
                // Example: view length 1000, range 4000, offset 0 give center (500 + 0) * 1000 /
                // 4000 = 125 and thumb height min(1000, 1000 * 1000 / 4000) = 250.
                scroller.verticalThumbCenterY = (int) ((offsetInRange + (float) verticalOffset) * (float) viewLength / (float) verticalScrollRange);
                scroller.verticalThumbHeight = Math.min(viewLength, viewLength * viewLength / verticalScrollRange);
            }

            if (scroller.needHorizontalScrollbar) {
                float offsetInRangeX = (float) viewLengthHorizontal * 0.5F;
                scroller.horizontalThumbCenterX = (int) ((offsetInRangeX + (float) horizontalOffset) * (float) viewLengthHorizontal / (float) horizontalScrollRange);
                // The horizontal thumb uses the same formula with the view width, range and
                // offset.
                scroller.horizontalThumbWidth = Math.min(viewLengthHorizontal, viewLengthHorizontal * viewLengthHorizontal / horizontalScrollRange);
            }

            int state = scroller.state;
            // States other than 0 and 1 are left unchanged, so the decoration keeps them while
            // scrolling.
            if (state == 0 || state == 1) {
                scroller.setState(1);
            }
        }
    }
}
