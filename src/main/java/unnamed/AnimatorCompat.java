/*
 * Static helper that sets an update listener on a view property animator and returns what the
 * animator's own setter returns, so calls can be chained.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewPropertyAnimator;

public abstract class AnimatorCompat {
    public static android.view.ViewPropertyAnimator setUpdateListener(ViewPropertyAnimator animator, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        return animator.setUpdateListener(animatorUpdateListener);
    }
}
