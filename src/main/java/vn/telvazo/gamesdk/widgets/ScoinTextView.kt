/*
 * A text view that consumes touches over its right compound drawable and lets that drawable be
 * replaced by resource id. Outside the layout editor, the XML constructors apply ViewStyler; the
 * one-argument constructor does not.
 */
package vn.telvazo.gamesdk.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import listener.OnActionListener
import util.ViewStyler

class ScoinTextView : AppCompatTextView {
    private var actionIcon: Drawable? = compoundDrawables[2]
    /**
     * Stays -1 until setActionIconId is called.
     */
    private var actionIconRes: Int = -1

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    constructor(context: Context) : super(context)

    override fun dispatchTouchEvent(paramMotionEvent: MotionEvent): Boolean {
        // Only a right drawable is required here. If actionIcon is null the zone width is 0, so
        // with width 200 and paddingRight 10 every touch with x above 190 is consumed.
        if ((compoundDrawables[2] != null)) {
            val touchX = paramMotionEvent.x
            val i = width - paddingRight
            val icon = actionIcon
            if (touchX > (i - (icon?.intrinsicWidth ?: 0))) {
                when (paramMotionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                    }

                    MotionEvent.ACTION_UP -> {}
                }
                return true
            }
        }
        return super.dispatchTouchEvent(paramMotionEvent)
    }

    fun setListener(listener: OnActionListener?) {
    }

    fun setActionIconId(actionIconId: Int) {
        actionIconRes = actionIconId
        // Takes the drawable being replaced, so the touch zone uses the previous icon's width.
        actionIcon = compoundDrawables[2]
        val drawables = compoundDrawables
        // With a null theme, the drawable is loaded without theme attributes resolved.
        val actionDrawable = ResourcesCompat.getDrawable(resources, actionIconId, null)
        // Keeps the start, top and bottom drawables and sizes the new one to its intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], actionDrawable, drawables[3])
    }
    fun getActionIconId() = actionIconRes
}
