/*
 * Applies the button's ColorStateList o to an animating drawable. At start it applies one color,
 * picked for button.s. At end it applies the whole list. A null list leaves the drawable untouched
 * in both cases.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {
    public final CheckBoxTintHolder checkBox;

    public TintAnimationCallback(CheckBoxTintHolder checkBox) {
        super();
        this.checkBox = checkBox;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList colorStateList = this.checkBox.button.o;
        if (colorStateList != null) {
            DrawableTint.setTintList(drawable, colorStateList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        com.google.android.material.checkbox.b button = this.checkBox.button;
        ColorStateList indeterminate = button.o;
        if (indeterminate != null) {
            int i = indeterminate.getDefaultColor();
            // getColorForState falls back to the list's default color when button.s matches none
            // of its states.
            int j = indeterminate.getColorForState(button.s, i);
            DrawableTint.setTint(drawable, j);
        }
    }
}
