/*
 * A button that can show its label in upper case for the first configured locale, switched on by
 * the textUpperAll attribute. The two-argument constructor delegates to the three-argument one
 * with the default button style, which already applies ViewStyler, and then applies it again. The
 * one-argument constructor applies neither the attribute nor ViewStyler.
 */
package vn.telvazo.gamesdk.widgets

import android.content.Context
import android.graphics.Rect
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.resources.Styleable
import util.ViewStyler
import java.util.Locale

class ScoinButton : AppCompatButton {

    constructor(context: Context) : super(context)

    /**
     * Delegates to the three-argument constructor with the button style attribute, which reads textUpperAll.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.buttonStyle) {
        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Passing defStyle lets a theme's button style supply textUpperAll; the attribute reads as
        // false when absent.
        val styledAttributes = context.obtainStyledAttributes(attrs, Styleable.ScoinButton, defStyle, 0)

        val isUpperCase = styledAttributes.getBoolean(Styleable.ScoinButton_textUpperAll, false)

        styledAttributes.recycle()

        if (isUpperCase) {
            // Only the displayed text is transformed; the stored text keeps its original case.
            transformationMethod = LocaleUpperCaseTransformation(context)
        }

        if (!isInEditMode) {
            ViewStyler.applyAttributes(attrs, this)
        }
    }

    private class LocaleUpperCaseTransformation(context: Context) : TransformationMethod {
        private val locale: Locale

        init {
            // The locale is read once, when the transformation is created, so a later
            // configuration change does not update it.
            locale = context.resources.configuration.locales[0]
        }

        override fun getTransformation(charSequence: CharSequence?, view: View): CharSequence {
            // A null label displays as an empty string.
            return charSequence?.toString()?.uppercase(locale) ?: ""
        }

        override fun onFocusChanged(
            view: View, charSequence: CharSequence,
            focused: Boolean, direction: Int,
            rect: Rect?
        ) {
        }
    }
}
