/*
 * An EditText whose input connection always asks the keyboard for a done action. It lets the
 * superclass fill in the editor info first, then rewrites the IME options on that same object
 * before handing back the connection unchanged.
 */
package com.galvano.platform.survey.custom

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

class DoneMultiLineEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val con = super.onCreateInputConnection(outAttrs)
        // Replace the IME action with "done" (6) and clear the no-enter-action flag so the action is shown
        outAttrs.imeOptions = outAttrs.imeOptions and 255.inv()
        outAttrs.imeOptions = outAttrs.imeOptions or 6
        if (outAttrs.imeOptions and 1073741824 != 0) outAttrs.imeOptions =
            outAttrs.imeOptions and 1073741824.inv()
        return con
    }
}
