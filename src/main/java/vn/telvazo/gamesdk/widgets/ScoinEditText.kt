/*
 * An EditText that, when its input type is a password variation at construction time, shows an eye
 * icon at the end and switches between masked and plain text when the icon is tapped.
 * passwordVisible is the only state: the toggle flips it, sets the transformation from it, and
 * redraws the icon from it. In the XML constructors, ViewStyler runs before initToggle, so the
 * password check sees the input type after styling.
 */
package vn.telvazo.gamesdk.widgets

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.resources.Drawable2
import util.ViewStyler

class ScoinEditText : AppCompatEditText {

    /**
     * Starts false, so the first icon is eye_on and the first tap removes the transformation.
     */
    private var passwordVisible = false

    constructor(context: Context) : super(context) {
        initToggle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
        initToggle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
        initToggle()
    }

    private fun isPasswordInputType(): Boolean {
        // The masks split inputType into class and variation; textPassword is TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD, giving class TEXT and variation PASSWORD, which passes.
        val variation = inputType and InputType.TYPE_MASK_VARIATION
        val inputClass = inputType and InputType.TYPE_MASK_CLASS
        return (inputClass == InputType.TYPE_CLASS_TEXT &&
            (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) ||
            (inputClass == InputType.TYPE_CLASS_NUMBER &&
                variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    }

    private fun initToggle() {
        // Checked only once, so setting a password input type later does not install the toggle.
        if (isPasswordInputType()) {
            updateToggleIcon()
            setupTouchListener()
        }
    }

    private fun setupTouchListener() {
        // Only ACTION_UP is examined. A release within the drawable's bounds width from the right
        // edge toggles and consumes the event; with density 2 the inset is 56 px wide, so on a 400
        // px view any x from 344 counts. Everything else returns false, so editing proceeds.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val drawable = compoundDrawables[2]
                drawable?.let {
                    // Touch coordinates relative to this view, so the icon hit area works at any screen position
                    if (event.x >= (width - it.bounds.width())) {
                        togglePasswordVisibility()
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        transformationMethod = if (passwordVisible) null else PasswordTransformationMethod.getInstance()
        // Keeps the cursor at the end of the text after the transformation switch.
        setSelection(text?.length ?: 0)
        updateToggleIcon()
    }

    private fun updateToggleIcon() {
        val iconRes = if (passwordVisible) Drawable2.eye_off else Drawable2.eye_on
        ContextCompat.getDrawable(context, iconRes)?.let { original ->
            val density = resources.displayMetrics.density
            val width = (20 * density).toInt()
            val height = (20 * density).toInt()
            val marginEnd = (8 * density).toInt()

            original.setBounds(0, 0, width, height)

            val inset = InsetDrawable(original, 0, 0, marginEnd, 0)
            inset.setBounds(0, 0, width + marginEnd, height)

            // Replaces all four compound drawables, clearing any start, top or bottom drawable.
            setCompoundDrawables(null, null, inset, null)
        }
    }

    /**
     * Disables editing, clicking and focus together, so a disabled field can neither be typed in
     * nor take focus by touch.
     */
    fun setInteractionEnabled(enable: Boolean) {
        isEnabled = enable
        isClickable = enable
        isFocusable = enable
        isFocusableInTouchMode = enable
    }
}
