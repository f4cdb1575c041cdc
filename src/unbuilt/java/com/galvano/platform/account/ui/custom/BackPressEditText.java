/*
 * Input field that hands text changes and release work to ClassTagUtils.runOnUiThread instead of
 * changing the view on the calling thread. Constructors without a style pass the platform
 * editTextStyle attribute as the default style.
 */
package com.galvano.platform.account.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.galvano.gw.R;

import unnamed.ClassTagUtils;
import unnamed.OnBackPressListener;
import unnamed.ReleaseAdTask;
import unnamed.SetLocalTextRunnable;
import unnamed.TextInputField;

public final class BackPressEditText extends TextInputField {

    public BackPressEditText(Context context) {
        // Passes null attributes with editTextStyle as the default style.
        super(context, null, R.attr.editTextStyle);
    }

    public final void release() {
        ClassTagUtils.runOnUiThread(new ReleaseAdTask(this, 9));
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Calling getClass() throws a NullPointerException on a null event before any key
        // handling.
        event.getClass();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        // Key handling is left to the superclass, so back presses behave as in the parent field.
        return super.onKeyPreIme(keyCode, event);
    }

    public final void setOnBackPressListener(OnBackPressListener listener) {
    }

    /**
     * UI Thread에서 로컬 텍스트 설정
     */
    public final void setLocalText(CharSequence text) {
        // The text is applied by the posted runnable, so it shows up later rather than on return.
        ClassTagUtils.runOnUiThread(new SetLocalTextRunnable(9, this, text));
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
