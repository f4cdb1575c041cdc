package listener

import android.view.View

/** Told when the action icon of a Scoin field is tapped. */
interface OnActionListener {
    fun onAction(view: View)
}
