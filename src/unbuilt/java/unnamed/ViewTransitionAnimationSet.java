/*
 * Runs one animation on a child view and ends the parent's view transition for that child once the
 * animation has finished or stopped being drawn. Frame calls mark the set pending; the runnable,
 * posted to the parent, reposts itself while frames keep arriving and otherwise calls
 * endViewTransition.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimationSet extends AnimationSet implements Runnable {
    public final View child;
    public final ViewGroup parent;
    public boolean transitionEnded;
    public boolean animationFinished;
    public boolean pending = true;

    public ViewTransitionAnimationSet(Animation animation, ViewGroup parent, View child) {
        // Passing false lets the added animation keep its own interpolator instead of sharing the
        // set's.
        super(false);
        this.parent = parent;
        this.child  = child;
        addAnimation(animation);
        parent.post(this);
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation t) {
        pending = true;
        if (animationFinished) {
            // After the animation ends, this keeps returning true until run has ended the
            // transition.
            return !transitionEnded;
        }

        if (!super.getTransformation(currentTime, t)) {
            animationFinished = true;
            PreDrawCallback.schedule(parent, this);
        }
        return true;
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation t, float scale) {
        pending = true;
        if (animationFinished) {
            return !transitionEnded;
        }

        if (!super.getTransformation(currentTime, t, scale)) {
            animationFinished = true;
            PreDrawCallback.schedule(parent, this);
        }
        return true;
    }

    @Override
    public final void run() {
        // If no frame was drawn since the last post, pending stays false and the transition ends
        // here, so a child whose animation stops being drawn is not left mid-transition.
        if (!animationFinished && pending) {
            pending = false;
            parent.post(this);
        } else {
            parent.endViewTransition(child);
            transitionEnded = true;
        }
    }
}
