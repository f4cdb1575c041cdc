/*
 * A `LinearLayout` that keeps the context it was built with in a public field, with constructors
 * for code and for XML inflation.
 */
package com.galvano.platform.common.permission.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class JoypleIndicator extends LinearLayout {
    public final Context context;

    public JoypleIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public JoypleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
