/*
 * A ScrollView that ignores touch scrolling until setScrollingEnabled(true) is called, and it
 * starts locked.
 */
package com.galvano.platform.account.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ScrollView(context, attrs, defStyleAttr) {
    private var _isScrollable = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While locked, this view never intercepts, so children receive every touch.
        if(!_isScrollable){
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Declining ACTION_DOWN means the rest of that gesture is not sent here, so a drag cannot
        // start a scroll.
        if(!_isScrollable && ev.action == MotionEvent.ACTION_DOWN ){
            return false
        }
        return super.onTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        _isScrollable = enabled
    }
}
