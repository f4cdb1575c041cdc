package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Dispatches outside touches to a {@link Dialog}. */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final int left;
    public final int top;
    public final int touchSlop;
    public final Dialog dialog;

    /**
     * Creates a listener to pass touches outside {@code dialog} to it.
     *
     * @param dialog Target dialog for passed touches.
     * @param originXY Keeps track of the dialog origin x=X, y=Y
     */
    public OutsideTouchListener(Dialog dialog, Rect originXY) {
        this.dialog = dialog;
        this.left = originXY.left;
        this.top = originXY.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The content bounds are offset by the stored dialog origin before they are compared with
        // the event coordinates. A touch inside returns false, so the view keeps handling it.
        View dialogContentView = view.findViewById(android.R.id.content);
        int left = this.left + dialogContentView.getLeft();
        int right = left + dialogContentView.getWidth();
        int top = this.top + dialogContentView.getTop();
        int bottom = top + dialogContentView.getHeight();
        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            return false;
        }
        // Action and location are rewritten on this copy, so the incoming event stays unchanged.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // This overrides the ACTION_OUTSIDE set above. Below API 28, every passed touch reaches
        // the dialog as a DOWN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Pass window slop to target so it knows how to handle an outside event.
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // A slop of 16 gives (-17, -17), one pixel past the slop, so the point lies outside
            // the window.
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // performClick runs for every touch outside the content, before it is passed to the
        // dialog.
        view.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}
