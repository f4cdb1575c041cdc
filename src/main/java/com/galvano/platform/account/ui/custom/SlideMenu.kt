/*
 * A RelativeLayout that lays a menu out just left of its own bounds and brings it into view by
 * scrolling the whole layout to a negative x. setMenu wraps the menu view in a FrameLayout that is
 * added only once. openMenu and closeMenu start a Scroller animation, and computeScroll moves
 * scrollX on each frame until that animation ends. An optional shadow drawable is drawn at the
 * right edge of every child.
 */
package com.galvano.platform.account.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

//
// 왼쪽 슬라이드 메뉴를 가진 RelativeLayout
//
class SlideMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val _context = context
    private var _menu: FrameLayout? = null
    private var _scroller: Scroller? = Scroller(context, AccelerateDecelerateInterpolator())
    private var _menuShadow: Drawable? = null

    var isShowMenu = false
        private set

    /**
     * 왼쪽 메뉴를 닫는다.
     */
    fun closeMenu() {
        // A scrollX of 0 means the menu is already hidden, so no animation starts.
        if (scrollX != 0) {
            isShowMenu = false
            _scroller?.startScroll(scrollX, 0, -scrollX, 0)
            invalidate()
        }
    }

    override fun computeScroll() {
        // Each step scrolls to the Scroller's current x and requests another frame until the
        // animation reports it is finished.
        if (_scroller!!.computeScrollOffset()) {
            scrollTo(_scroller!!.currX, 0)
            postInvalidate()
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        if (_menuShadow != null) {
            val shadowWidth = _menuShadow!!.intrinsicWidth
            val left = child.right
            // The shadow sits just right of the child at the drawable's intrinsic width, so a
            // child ending at 300 with a 20px drawable gives bounds 300 to 320.
            _menuShadow!!.setBounds(left, child.top, left + shadowWidth, child.bottom)
            _menuShadow!!.draw(canvas)
        }
        return result
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        _menu?.let {
            val width = it.measuredWidth
            // The menu spans from -width to 0, off screen to the left; a 240px menu sits at -240
            // to 0 and is fully shown when scrollX reaches -240.
            it.layout(-width, 0, 0, b)
        }
    }

    /**
     * 왼쪽 메뉴를 오픈한다.
     */
    fun openMenu() {
        _menu?.let { men ->
            if (scrollX != -men.measuredWidth) {
                isShowMenu = true
                // The distance goes from the current position to -menuWidth, so at scrollX -100
                // with a 240px menu it scrolls by -140.
                _scroller?.startScroll(scrollX, 0, (-men.measuredWidth - scrollX), 0)
                invalidate()
            }
        }
    }

    fun setMenu(@LayoutRes resId: Int) {
        setMenu(LayoutInflater.from(context).inflate(resId, null))
    }

    fun setMenuShadow(@DrawableRes resId: Int) {
        setMenuShadow(resources.getDrawable(resId))
    }

    fun setMenu(v: View?) {
        // Only the first call takes effect; later calls are ignored once a menu exists.
        if (_menu == null) {
            _menu = FrameLayout(_context)
            addView(_menu)
            v?.let { _menu!!.removeView(v) }
            isShowMenu = false
            _menu!!.addView(v)
        }
    }

    fun setMenuShadow(shadowLeft: Drawable?) {
        _menuShadow = shadowLeft
        invalidate()
    }
}
