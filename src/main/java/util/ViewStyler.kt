/*
 * Reads app:typeface from a view's XML attributes and sets the matching font. With no attributes,
 * or with the value unset, the view keeps its current typeface.
 */
package util

import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.resources.Font
import app.resources.Styleable

/** Applies the Scoin widgets' app:typeface (agency or roboto_light) to a text view. */
object ViewStyler {
    @JvmStatic
    fun applyAttributes(attrs: AttributeSet?, view: TextView) {
        if (attrs == null) return
        val a = view.context.obtainStyledAttributes(attrs, Styleable.ScoinTextView)
        // -1 marks an unset attribute. It and any value other than 0 or 1 return early.
        val face = a.getInt(Styleable.ScoinTextView_typeface, -1)
        a.recycle()
        val font = when (face) {
            0 -> Font.agency
            1 -> Font.roboto_light
            else -> return
        }
        ResourcesCompat.getFont(view.context, font)?.let { view.typeface = it }
    }
}
