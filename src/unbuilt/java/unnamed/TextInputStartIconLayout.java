/*
 * Horizontal strip placed at the start of a TextInputLayout, holding an optional start icon button
 * and a prefix text view. The constructor reads styled attributes to set the icon's drawable,
 * tint, size, scale type and description, and the prefix's appearance and text, then adds both
 * children. Visibility is derived: the strip shows when either child shows, and the prefix is
 * hidden when there is no prefix text or hintEnabled is set. Icon visibility changes and every
 * measure pass re-sync the prefix padding with the input layout's text view.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galvano.gw.R;

import java.util.WeakHashMap;

public final class TextInputStartIconLayout extends LinearLayout {
    public final TextInputLayout inputLayout;
    public final CheckableImageButton startIconView;
    public View.OnLongClickListener startIconLongClickListener;
    public ImageView.ScaleType startIconScaleType;
    public final CompatTextView prefixTextView;
    public CharSequence prefixText;
    public boolean hintEnabled;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public int startIconSize;

    public TextInputStartIconLayout(TextInputLayout inputLayout, StyledAttributes attributes) {
        super(inputLayout.getContext());
        this.inputLayout = inputLayout;
        // Starts GONE (8) and horizontal (0), with wrap-content width, match-parent height and
        // start gravity in the parent frame; updateVisibility decides later whether it appears.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        // Inflated with this layout as parent so it gets the right layout params, but not
        // attached; it is added at the end of the constructor, before the prefix view.
        CheckableImageButton startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        this.startIconView = startIconView;
        this.prefixTextView = new CompatTextView(getContext(), null);
        // When ThrowableUtils.isAccessibilityEnabled returns true, the icon's start margin is set
        // to 0.
        if (ThrowableUtils.isAccessibilityEnabled(getContext())) {
            MarginUtils.setMarginStart((ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);
        }
        // Clears the click and long-click listeners before any attributes are applied.
        // startIconLongClickListener is still null here, so both updateClickableState calls
        // receive null.
        View.OnLongClickListener onLongClickListener = this.startIconLongClickListener;
        startIconView.setOnClickListener(null);
        GameUtils.updateClickableState(startIconView, onLongClickListener);
        this.startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        GameUtils.updateClickableState(startIconView, null);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        // Tint list and mode are stored before the drawable is set, because setStartIconDrawable
        // applies these stored fields to the icon.
        if (typedArray.hasValue(67)) {
            this.startIconTintList = ThrowableUtils.resolveColorStateList(getContext(), attributes, 67);
        }
        if (typedArray.hasValue(68)) {
            this.startIconTintMode = ViewUtilities.parseTintMode(typedArray.getInt(68, -1), null);
        }
        // Content description and the checkable flag are applied only when a drawable attribute
        // exists; checkable defaults to true.
        if (typedArray.hasValue(64)) {
            setStartIconDrawable(attributes.getDrawable(64));
            if (typedArray.hasValue(63)) {
                CharSequence text = typedArray.getText(63);
                // Compares by reference, so equal text held in a different object is still set
                // again.
                if (startIconView.getContentDescription() != text) {
                    startIconView.setContentDescription(text);
                }
            }
            startIconView.setCheckable(typedArray.getBoolean(62, true));
        }
        // The size falls back to the minimum touch target dimension. A negative value logs an
        // error and makes the constructor throw before any size is applied.
        int dimensionPixelSize = typedArray.getDimensionPixelSize(65, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (dimensionPixelSize < 0) {
            DataStoreLog.error("startIconSize cannot be less than 0");
            throw null;
        }
        // startIconSize starts at 0, so any positive size is applied as both minimum width and
        // minimum height, while a size of 0 leaves the minimums unchanged.
        if (dimensionPixelSize != this.startIconSize) {
            this.startIconSize = dimensionPixelSize;
            startIconView.setMinimumWidth(dimensionPixelSize);
            startIconView.setMinimumHeight(dimensionPixelSize);
        }
        if (typedArray.hasValue(66)) {
            // The raw attribute int is mapped through GameUtils.toScaleType, and the result is
            // kept in startIconScaleType as well as applied to the icon.
            ImageView.ScaleType scaleType = GameUtils.toScaleType(typedArray.getInt(66, -1));
            this.startIconScaleType = scaleType;
            startIconView.setScaleType(scaleType);
        }
        // The prefix starts GONE; updateVisibility shows it once text is present and hintEnabled
        // is false.
        this.prefixTextView.setVisibility(8);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        WeakHashMap weakHashMap = ViewCompatRegistry.tagMap;
        ViewAccessibility.setAccessibilityImportant(this.prefixTextView, 1);
        this.prefixTextView.setTextAppearance(typedArray.getResourceId(58, 0));
        if (typedArray.hasValue(59)) {
            this.prefixTextView.setTextColor(attributes.getColorStateList(59));
        }
        CharSequence text2 = typedArray.getText(57);
        // Null or empty text is stored as null, which is what updateVisibility tests; the view
        // itself still receives the raw text.
        this.prefixText = TextUtils.isEmpty(text2) ? null : text2;
        this.prefixTextView.setText(text2);
        // Runs before the children are added, so the input layout is already notified through p()
        // at construction.
        updateVisibility();
        addView(startIconView);
        addView(this.prefixTextView);
    }

    /**
     * A null drawable hides the icon and clears its listeners and content description. A non-null
     * drawable gets the stored tint list and mode, the icon is shown, and then it is tinted again
     * with the tint list.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setImageDrawable(drawable);
        if (drawable == null) {
            setStartIconVisible(false);
            View.OnLongClickListener onLongClickListener = this.startIconLongClickListener;
            checkableImageButton.setOnClickListener(null);
            GameUtils.updateClickableState(checkableImageButton, onLongClickListener);
            this.startIconLongClickListener = null;
            checkableImageButton.setOnLongClickListener(null);
            GameUtils.updateClickableState(checkableImageButton, null);
            if (checkableImageButton.getContentDescription() != null) {
                checkableImageButton.setContentDescription(null);
                return;
            }
            return;
        }
        ColorStateList colorStateList = this.startIconTintList;
        PorterDuff.Mode mode = this.startIconTintMode;
        TextInputLayout textInputLayout = this.inputLayout;
        GameUtils.applyEndIconTint(textInputLayout, checkableImageButton, colorStateList, mode);
        setStartIconVisible(true);
        GameUtils.tintEndIcon(textInputLayout, checkableImageButton, this.startIconTintList);
    }

    /**
     * Acts only when the requested state differs from the current one, so padding and visibility
     * are recomputed only on a real change. Hiding sets GONE (8), not INVISIBLE.
     */
    public final void setStartIconVisible(boolean z) {
        CheckableImageButton checkableImageButton = this.startIconView;
        if ((checkableImageButton.getVisibility() == 0) != z) {
            checkableImageButton.setVisibility(z ? 0 : 8);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * Does nothing while the input layout's text view is null. Start padding is 0 when the icon
     * shows and the text view's own start padding otherwise; top and bottom copy the text view's
     * compound padding, and end padding is the fixed prefix-to-text dimension.
     */
    public final void updatePrefixPadding() {
        int i;
        TextView textView = this.inputLayout.d;
        if (textView == null) {
            return;
        }
        if (this.startIconView.getVisibility() == 0) {
            i = 0;
        } else {
            WeakHashMap weakHashMap = ViewCompatRegistry.tagMap;
            i = ViewPadding.getPaddingStart(textView);
        }
        CompatTextView prefixView = this.prefixTextView;
        int compoundPaddingTop = textView.getCompoundPaddingTop();
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int compoundPaddingBottom = textView.getCompoundPaddingBottom();
        WeakHashMap weakHashMap2 = ViewCompatRegistry.tagMap;
        ViewPadding.setPaddingRelative(prefixView, i, compoundPaddingTop, dimensionPixelSize, compoundPaddingBottom);
    }

    public final void updateVisibility() {
        // For example, prefix text "kg" with hintEnabled false gives the prefix 0 (VISIBLE), so
        // the strip shows even when the icon is gone. A null prefix together with a hidden icon
        // makes the whole strip GONE.
        int i = (this.prefixText == null || this.hintEnabled) ? 8 : 0;
        setVisibility((this.startIconView.getVisibility() == 0 || i == 0) ? 0 : 8);
        this.prefixTextView.setVisibility(i);
        // The input layout's p() is called after every pass, whether or not any visibility
        // changed.
        this.inputLayout.p();
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // Padding is refreshed after each measure, so changes to the text view's padding since the
        // last pass are reflected in the prefix.
        super.onMeasure(i, i2);
        updatePrefixPadding();
    }
}
