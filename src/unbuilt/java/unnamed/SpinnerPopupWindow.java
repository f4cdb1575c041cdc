/*
 * Drop-down list popup for an AppCompatSpinner, anchored to that spinner. showWithOffsets sizes
 * and positions the popup with computeDropDownSize, shows it, applies text direction and
 * alignment, and highlights the spinner's current selection. On the first show it also registers a
 * global layout listener, which is handed to the dismiss listener. The horizontal offset is only
 * stored here and read during sizing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;

import com.galvano.gw.R;

public final class SpinnerPopupWindow extends AbstractListPopup implements SpinnerPopup {

	public CharSequence promptText;
	public DropDownAdapter spinnerAdapter;
	public int horizontalOffset;
	public final AppCompatSpinner spinner;
	public final Rect tempRect = new Rect();

	public SpinnerPopupWindow(AppCompatSpinner appCompatSpinner, Context context, AttributeSet attributeSet) {
		super(context, attributeSet, R.attr.spinnerStyle, 0);
		this.spinner = appCompatSpinner;
		this.anchorView = appCompatSpinner;
		// Modal and focusable, so the popup takes input while it is open.
		this.modal = true;
		this.popupWindow.setFocusable(true);
		this.itemClickListener = new ItemClickListener(this, 0);
	}

	public final void computeDropDownSize() {
		int i;
		int a;
		PopupWindow popupWindow = this.popupWindow;
		Drawable background = popupWindow.getBackground();
		AppCompatSpinner appCompatSpinner = this.spinner;
		Rect rect = appCompatSpinner.h;
		if (background != null) {
			background.getPadding(rect);
			// The offset cancels the background padding on the start side: -left in LTR, +right in
			// RTL; without a background the padding is zeroed.
			i = RtlUtils.isLayoutRtl(appCompatSpinner) ? rect.right : -rect.left;
		} else {
			rect.right = 0;
			rect.left = 0;
			i = 0;
		}
		int paddingLeft = appCompatSpinner.getPaddingLeft();
		int paddingRight = appCompatSpinner.getPaddingRight();
		int width = appCompatSpinner.getWidth();
		int i2 = appCompatSpinner.g;
		// -2 and -1 equal ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT; any other value is
		// used directly as the width.
		if (i2 == -2) {
			a = appCompatSpinner.a(this.spinnerAdapter, popupWindow.getBackground());
			// Example: a 1080 px screen with padding 10 on each side caps the width at 1060; a
			// value of 1200 becomes 1060, and the max with an inner width of 500 - 20 - 20 = 460
			// keeps 1060.
			int i3 = appCompatSpinner.getContext().getResources().getDisplayMetrics().widthPixels - rect.left;
			int i4 = rect.right;
			int i5 = i3 - i4;
			if (a > i5) {
				a = i5;
			}
			setDropDownWidth(Math.max(a, (width - paddingLeft) - paddingRight));
		} else if (i2 == -1) {
			setDropDownWidth((width - paddingLeft) - paddingRight);
		} else {
			setDropDownWidth(i2);
		}
		// Example in LTR: paddingLeft 16, horizontalOffset 4 and a background left padding of 8
		// give 16 + 4 - 8 = 12.
		a = RtlUtils.isLayoutRtl(appCompatSpinner) ? ((width - paddingRight) - this.endOffset) - this.horizontalOffset : paddingLeft + this.horizontalOffset;
		this.dropDownHorizontalOffset = a + i;
	}

	@Override
	public final CharSequence getPrompt() {
		return this.promptText;
	}

	@Override
	public final void setHorizontalOffset(int i) {
		this.horizontalOffset = i;
	}

	@Override
	public final void setPrompt(CharSequence charSequence) {
		this.promptText = charSequence;
	}

	@Override
	public final void showWithOffsets(int i, int i2) {
		PopupWindow popupWindow = this.popupWindow;
		// Captured before show() so the layout listener is added only when opening, not on a
		// repeat call while the popup is already open.
		boolean isShowing = popupWindow.isShowing();
		computeDropDownSize();
		// 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not interact with an input method.
		popupWindow.setInputMethodMode(2);
		show();
		DropDownListView dropDownListView = this.listView;
		// 1 is CHOICE_MODE_SINGLE, which lets the selected row show as checked.
		dropDownListView.setChoiceMode(1);
		ViewCompatHelper.setTextDirection(dropDownListView, i);
		ViewCompatHelper.setTextAlignment(dropDownListView, i2);
		AppCompatSpinner appCompatSpinner = this.spinner;
		int selectedItemPosition = appCompatSpinner.getSelectedItemPosition();
		DropDownListView dropDownListView2 = this.listView;
		// listView is read again after show(), and the selection is applied only if the popup
		// actually became visible.
		if (popupWindow.isShowing() && dropDownListView2 != null) {
			dropDownListView2.setListSelectionHidden(false);
			dropDownListView2.setSelection(selectedItemPosition);
			if (dropDownListView2.getChoiceMode() != 0) {
				dropDownListView2.setItemChecked(selectedItemPosition, true);
			}
		}
		if (!isShowing) {
			ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
			if (viewTreeObserver != null) {
				LayoutListener layoutListener = new LayoutListener(this, 1);
				viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
				popupWindow.setOnDismissListener(new DismissListener(this, layoutListener));
			}
		}
	}

	@Override
	public final void setAdapter(ListAdapter listAdapter) {
		super.setAdapter(listAdapter);
		// The cast assumes a DropDownAdapter; another adapter type throws ClassCastException after
		// super.setAdapter has already taken it.
		this.spinnerAdapter = (DropDownAdapter) listAdapter;
	}
}
