package unnamed

import androidx.compose.ui.platform.AndroidComposeView

/**
 * Clears focus from [view] when [clearFocus] is set, otherwise requests it.
 */
class FocusToggleAction(
    @JvmField val clearFocus: Boolean,
    @JvmField val view: AndroidComposeView,
) : () -> Unit {
    override fun invoke() {
        // The flag alone decides between clearing focus and requesting it.
        if (clearFocus) {
            view.clearFocus()
        } else {
            view.requestFocus()
        }
    }
}
