/*
 * Stores a button tint list and tint mode, each with a flag saying whether it was supplied. The
 * apply methods put them on either a compound button's button drawable or a checked text view's
 * check mark. loadFromAttributes reads the button drawable and tint attributes from styled
 * attributes and recycles them when done. Each apply method mutates the drawable before tinting,
 * restores the view's drawable state and sets the drawable back.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Helper class that provides support for the button tint attributes for {@link CompoundButton}
 */
public final class CompoundButtonTintHelper {
    /**
     * The apply methods check the flags below, not null, so a null list or mode with its flag set
     * is still passed on.
     */
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * Set when a tint list was supplied; applying the tint list depends on this flag.
     */
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public final TextView view;
    public boolean applied;

    public CompoundButtonTintHelper(TextView view) {
        this.view = view;
    }

    public void applyButtonTint() {
        // The view must be a CompoundButton here, while applyCheckMarkTint needs a
        // TintedCheckedTextView, so each helper instance suits only one of the two methods.
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable buttonDrawable = ButtonDrawables.getButtonDrawable(compoundButton);
        // Nothing changes when the button has no drawable or when neither tint flag is set.
        if (buttonDrawable != null && (hasButtonTintList || hasButtonTintMode)) {
            // mutate keeps the tint on this drawable instead of on constant state it may share
            // with other drawables from the same resource.
            Drawable buttonDrawableMutated = buttonDrawable.mutate();
            if (hasButtonTintList) {
                DrawableTints.setTintList(buttonDrawableMutated, buttonTintList);
            }

            if (hasButtonTintMode) {
                DrawableTints.setTintMode(buttonDrawableMutated, buttonTintMode);
            }

            // The tint can depend on state, so the view's current drawable state is applied to the
            // mutated drawable before it goes back on the view.
            if (buttonDrawableMutated.isStateful()) {
                buttonDrawableMutated.setState(compoundButton.getDrawableState());
            }

            compoundButton.setButtonDrawable(buttonDrawableMutated);
        }
    }

    /**
     * Same steps as applyButtonTint, applied to the check mark drawable of a
     * TintedCheckedTextView.
     */
    public void applyCheckMarkTint() {
        TintedCheckedTextView checkedView = (TintedCheckedTextView) this.view;
        Drawable checkMarkDrawable = checkedView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (hasButtonTintList || hasButtonTintMode)) {
            Drawable checkMarkDrawableMutated = checkMarkDrawable.mutate();
            if (hasButtonTintList) {
                DrawableTints.setTintList(checkMarkDrawableMutated, buttonTintList);
            }

            if (hasButtonTintMode) {
                DrawableTints.setTintMode(checkMarkDrawableMutated, buttonTintMode);
            }

            if (checkMarkDrawableMutated.isStateful()) {
                checkMarkDrawableMutated.setState(checkedView.getDrawableState());
            }

            checkedView.setCheckMarkDrawable(checkMarkDrawableMutated);
        }
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        // Attributes are read by index in this array. Index 2 is the tint list and index 3 is the
        // tint mode; indices 0 and 1 are button drawables.
        int[] attResId = Styleables.COMPOUND_BUTTON;
        TypedArrayWrapper typedArrayWrapper =
                TypedArrayWrapper.obtain(context, attrs, attResId, defStyleAttr);
        TypedArray typedArray = (TypedArray) typedArrayWrapper.array;
        ViewAttrs
                .saveAttributes(
                        compoundButton,
                        compoundButton.getContext(),
                        attResId,
                        attrs,
                        (TypedArray) typedArrayWrapper.array,
                        defStyleAttr);

        try {
            // The fallback drawable at index 0 is used only when the one at index 1 could not be set.
            boolean buttonDrawableSet = false;
            if (typedArray.hasValue(1)) {
                // A resource id of 0 means the attribute holds no reference, so no drawable is
                // loaded.
                int attr = typedArray.getResourceId(1, 0);
                if (attr != 0) {
                    // NotFoundException is swallowed and leaves buttonDrawableSet false, so a
                    // missing resource at index 1 falls through to index 0.
                    try {
                        compoundButton.setButtonDrawable(ResourceLoader.loadDrawable(compoundButton.getContext(), attr));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }

            if (!buttonDrawableSet) {
                if (typedArray.hasValue(0)) {
                    int drawableId = typedArray.getResourceId(0, 0);
                    if (drawableId != 0) {
                        compoundButton.setButtonDrawable(ResourceLoader.loadDrawable(compoundButton.getContext(), drawableId));
                    }
                }
            }

            if (typedArray.hasValue(2)) {
                // The tints go onto the button through ButtonTints; this helper's own tint fields
                // are not set here.
                ButtonTints.setButtonTintList(compoundButton, typedArrayWrapper.getColorStateList(2));
            }

            if (typedArray.hasValue(3)) {
                ButtonTints
                        .setButtonTintMode(
                                compoundButton, TintModes.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally returns the typed array even when loading a drawable throws.
            typedArrayWrapper.recycle();
        }
    }
}
