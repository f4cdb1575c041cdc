/*
 * An AppCompatEditText that consumes touches over its right compound drawable and lets that
 * drawable be swapped by resource id. Outside the layout editor, the XML constructors pass
 * attributes to ViewStyler; the one-argument constructor does not. setActionIconId records the id
 * and replaces only the right drawable, keeping the other three.
 */
package vn.telvazo.gamesdk.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import listener.OnActionListener
import app.resources.Drawable2
import util.ViewStyler

class ScoinActionEditText : AppCompatEditText {
    /**
     * Captured from the right compound drawable at construction. setActionIconId recaptures it
     * before setting the new drawable, so it holds the previous icon, whose intrinsic width sets
     * the touch zone.
     */
    private var actionIcon: Drawable? = compoundDrawables[2]
    /**
     * Returned by getActionIconId until setActionIconId changes it; this default alone does not
     * set any drawable.
     */
    private var actionIconRes: Int = Drawable2.ic_next

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    override fun dispatchTouchEvent(paramMotionEvent: MotionEvent): Boolean {
        if ((compoundDrawables[2] != null) && (actionIcon != null)) {
            val touchX = paramMotionEvent.x
            val i = width - paddingRight
            val icon = actionIcon
            checkNotNull(icon)
            // Touches inside a strip the icon's width, left of the right padding, are consumed and
            // never reach the text field; with width 300, paddingRight 20 and a 24 px icon, any x
            // above 256 is swallowed.
            if (touchX > i - icon.intrinsicWidth) {
                when (paramMotionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {}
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
        actionIcon = compoundDrawables[2]
        val drawables = compoundDrawables
        val actionDrawable = ContextCompat.getDrawable(context, actionIconId)
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], actionDrawable, drawables[3])
    }
    fun getActionIconId() = actionIconRes
}
