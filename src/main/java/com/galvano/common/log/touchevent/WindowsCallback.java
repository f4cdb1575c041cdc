/*
 * Wraps an existing Window.Callback so that touch gestures can be counted without changing how the
 * window handles events. Every method forwards to the wrapped callback and returns its result.
 * dispatchTouchEvent first feeds the event to a GestureDetector whose listener maps single taps,
 * double taps, flings and long presses onto TouchEventManager counters. Those counts only change
 * while TouchEventManager collection is on. The wrapped callback must be non-null, because every
 * method calls it without a check.
 */
package com.galvano.common.log.touchevent;

import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class WindowsCallback implements Window.Callback {

    /**
     * The callback that was in place before this wrapper; every window event ends up here.
     */
    private final Window.Callback mOriginalCallback;
    private final GestureDetector mGestureDetector;

    public WindowsCallback(Context context, Window.Callback originalCallback) {

        mOriginalCallback = originalCallback;

        // Built on the calling thread, which needs a Looper because the detector posts delayed
        // messages to time taps and long presses.
        mGestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        TouchEventManager.getInstance().addDoubleTap();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        TouchEventManager.getInstance().addSwipe();
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        TouchEventManager.getInstance().addEtc();
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        TouchEventManager.getInstance().addTap();
                        return super.onSingleTapConfirmed(e);
                    }
                });
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mOriginalCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mOriginalCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mOriginalCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mOriginalCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored and the event always reaches the original
        // callback, so gesture counting never consumes or changes a touch.
        mGestureDetector.onTouchEvent(event);
        return mOriginalCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mOriginalCallback.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mOriginalCallback.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        mOriginalCallback.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        mOriginalCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        mOriginalCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mOriginalCallback.onCreatePanelMenu(featureId, menu);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return mOriginalCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        mOriginalCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mOriginalCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mOriginalCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        mOriginalCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mOriginalCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return mOriginalCallback.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        mOriginalCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mOriginalCallback.onWindowFocusChanged(hasFocus);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mOriginalCallback.onWindowStartingActionMode(callback);
    }

    /**
     * The system calls this overload only from API 23 on, and the forwarded call needs that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return mOriginalCallback.onSearchRequested(searchEvent);
    }

    /**
     * The same API 23 requirement applies here; the type argument selects the kind of action mode
     * and is passed through unchanged.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return mOriginalCallback.onWindowStartingActionMode(callback, type);
    }
}
