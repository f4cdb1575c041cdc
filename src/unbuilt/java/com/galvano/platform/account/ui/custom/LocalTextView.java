/*
 * Text view whose text and visibility setters post their work through ClassTagUtils.runOnUiThread
 * instead of changing the view on the calling thread. Constructors pass straight to TextViewBase.
 */
package com.galvano.platform.account.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ClassTagUtils;
import unnamed.SwitchRunnable;
import unnamed.TextViewBase;
import unnamed.VisibilityRunnable;

public final class LocalTextView extends TextViewBase {

    public LocalTextView(Context context) {
        // Passes null attributes to the base class.
        super(context, null);
    }

    /**
     * UI Thread에서 로컬 텍스트 설정
     */
    public final void setLocalText(CharSequence text) {
        ClassTagUtils.runOnUiThread(new SwitchRunnable(21, this, text));
    }

    /**
     * UI Thread에서 visibility 설정
     */
    public final void setVisibilityWithUIThread(int visibility) {
        ClassTagUtils.runOnUiThread(new VisibilityRunnable(this, visibility, 1));
    }

    public LocalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
