/*
 * Turns horizontal drags on one view into swipe-to-dismiss: a drag follows the finger and fades,
 * and on release the view either slides off and fades out or springs back. Work starts only when
 * ACTION_DOWN finds canDismiss true and obtains a VelocityTracker. MOVE, UP and CANCEL all ignore
 * the gesture unless that tracker exists. The callbacks pause a timer from DOWN until UP or
 * CANCEL. onDismiss runs only after the slide-off animation ends. Gesture state lives in fields
 * that UP and CANCEL reset, so each gesture must begin with a DOWN.
 */
package com.galvano.platform.common.permission.snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Implemented by the owner of the swiped view; canDismiss gates each gesture, and
     * pauseTimer(true) and pauseTimer(false) are always called in pairs around a tracked gesture.
     */
    public interface DismissCallbacks {
        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canDismiss(Object token);
        void pauseTimer(boolean pause);
        void onDismiss(View view, Object token);
    }

    // Cached ViewConfiguration and system-wide constant values
    private int mSlop;
    /**
     * The system minimum fling velocity is multiplied by 16, so a release counts as a fling only
     * when it is much faster than the platform minimum; the maximum is left unscaled.
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * The slide-off and spring-back animations both use the system short animation duration.
     */
    private long mAnimationTime;

    // Fixed properties
    private View mView;
    private DismissCallbacks mCallbacks;
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    private float mDownX;
    private float mDownY;
    /**
     * Set once the drag passes the slop mostly horizontally; stays true until UP or CANCEL resets
     * it.
     */
    private boolean mSwiping;
    /**
     * Holds +mSlop or -mSlop to match the drag direction, so subtracting it makes the view start
     * moving from 0 instead of jumping by the slop distance.
     */
    private int mSwipingSlop;
    private VelocityTracker mVelocityTracker;
    private float mTranslationX;
    private Object mToken;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // offset because the view is translated during swipe
        motionEvent.offsetLocation(mTranslationX, 0);

        // The width is read lazily and re-read on each event while it is below 2, since a view not
        // yet laid out reports 0.
        if (mViewWidth < 2) {
            mViewWidth = mView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();

                // Without a tracker the rest of the gesture is ignored, so a view that cannot be
                // dismissed never moves.
                if (mCallbacks.canDismiss(mToken)) {
                    mCallbacks.pauseTimer(true);
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(motionEvent);
                }
                // We do not want to consume the event, specially if this is a long press event
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                mCallbacks.pauseTimer(false);

                float deltaX = motionEvent.getRawX() - mDownX;
                mVelocityTracker.addMovement(motionEvent);
                mVelocityTracker.computeCurrentVelocity(1000);

                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());

                boolean dismiss = false;
                boolean dismissRight = false;

                // The drag rule is checked first. With width 600, half is 300 by integer division,
                // so a drag of deltaX 320 while swiping dismisses to the right, and -320 dismisses
                // to the left.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }

                // The view slides a full width toward the chosen side while fading to 0. If there
                // was no swipe, for example a tap, nothing is animated.
                if (dismiss) {
                    // dismiss
                    mView.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss();
                                }
                            });
                } else if (mSwiping) {
                    // cancel
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }
                // Cleanup runs whether or not the view was dismissed, so the next DOWN starts from
                // zero state.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            }

            // A cancelled tracked gesture always springs back, with no dismiss check.
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker != null) {
                    mCallbacks.pauseTimer(false);
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mTranslationX = 0;
                    mDownX = 0;
                    mDownY = 0;
                    mSwiping = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }

                mVelocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                // A swipe starts once |dx| exceeds the slop and |dy| is under half of |dx|. For
                // example, with slop 16, dx 40 and dy 15, 15 < 20 starts a swipe, while dy 25 does
                // not.
                if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);
                    if (mView.getParent() != null) {
                        // This stops a scrolling parent from taking over the rest of the gesture
                        // once the swipe has begun.
                        mView.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // Sending a copied event marked as CANCEL clears the view's pressed or
                    // long-press handling, so releasing the swipe does not also count as a click.
                    mView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (mSwiping) {
                    mTranslationX = deltaX;
                    // mTranslationX keeps the raw delta, which offsets later events. Alpha is 1 -
                    // 2|dx|/width, clamped to 0..1: with width 600, dx 150 gives 0.5 and dx 300 or
                    // more gives 0.
                    mView.setTranslationX(deltaX - mSwipingSlop);
                    mView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    // Returning true consumes the move while swiping; other moves fall through to
                    // false.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private void performDismiss() {
        mCallbacks.onDismiss(mView, mToken);
    }
}
