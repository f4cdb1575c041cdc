/*
 * Groups ViewAnimator instances so they start and cancel together, with a shared duration,
 * interpolator and listener applied at start. The started flag makes repeated start or cancel
 * calls do nothing. Settings changed after start reach the animators only on the next start.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimatorSet {
    public final AnimatorListenerImpl animatorListener;
    public final ArrayList animators;
    public long duration;
    public Interpolator interpolator;
    public StateListener listener;
    public boolean started;

    public ViewAnimatorSet() {
        this.duration = -1;
        // The set hands this one listener to each animator, so callbacks route back through this
        // instance.
        this.animatorListener = new AnimatorListenerImpl(this);
        this.animators = new ArrayList();
    }

    public final void cancel() {
        if (!this.started) {
            return;
        }
        ArrayList animators = this.animators;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            ((ViewAnimator) animators.get(i)).cancel();
        }
        this.started = false;
    }

    public final void start() {
        if (this.started) {
            return;
        }
        ArrayList animators = this.animators;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            ViewAnimator animator = (ViewAnimator) animators.get(i);
            long duration = this.duration;
            // a negative duration keeps the view's default
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // The view may be gone by now. In that case the interpolator is skipped for that
                // animator, and it is not started below either.
                View view = (View) animator.view.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // listener is read at start time, so it must be set before start for the animators to
            // report.
            if (this.listener != null) {
                animator.setListener(this.animatorListener);
            }
            View target = (View) animator.view.get();
            if (target != null) {
                target.animate().start();
            }
        }
        this.started = true;
    }
}
