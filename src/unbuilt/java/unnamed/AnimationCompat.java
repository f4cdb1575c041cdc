/*
 * Picks an implementation by API level: from 30 up it wraps a platform insets animation built from
 * the type mask, interpolator and duration, and below 30 it builds androidx.core.view.d from the
 * same three arguments.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationCompat {
    public AnimationImpl impl;

    public AnimationCompat(int typeMask, Interpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new Api30AnimationImpl(PlatformAnimations.newInsetsAnimation(typeMask, interpolator, durationMillis));
        } else {
            this.impl = new androidx.core.view.d(typeMask, interpolator, durationMillis);
        }
    }
}
