/*
 * Serves as a text field callback whose behavior is chosen by kind. For e-mail and password kinds
 * it stores the new text and sets errorState to a localized message, or to null when the text is
 * valid. For the font kind it shrinks the stored text size while the last line overflows, and sets
 * errorState to true once it fits.
 */
package unnamed

class ValidationLambda(
    @JvmField val state: MutableValue,
    @JvmField val errorState: MutableValue,
    @JvmField val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {

        var message: String? = null
        // Kinds 0, 4, 6 and 8 validate e-mail and 3 fits font size; every other kind, such as 1 or
        // 5, validates a password.
        when (kind) {
            /* ───── e-mail ───── */
            0, 4, 6, 8 -> {
                val newText = p1 as String
                state.value = newText
                val value = state.value as String
                // Emptiness is tested first, so "" gets the empty message rather than the invalid
                // one.
                if (value.length == 0) {
                    message = Localization.text("errorui_common_emptyemail_label_title")
                } else if (!Validators.isValidEmail(value)) {
                    message = Localization.text("errorui_common_invalidemail_label_title")
                }
                /* store the error, or null if valid */
                errorState.value = message
            }
            /* ───── font size: one step smaller while the last line overflows ───── */
            3 -> {
                val layout = p1 as TextLayoutInfo
                if (layout.lineOverflows(layout.paragraphs.lineCount - 1)) {
                    val smaller = TextUnits.pack(
                        4294967296L,
                        TextSize.valueOf((state.value as TextSize).packed) - 1.0f
                    )
                    state.value = TextSize(smaller)
                } else {
                    // For this kind errorState holds a Boolean flag, not a message.
                    errorState.value = true
                }
            }
            /* ───── password ───── */
            else -> {
                val newText = p1 as String
                state.value = newText
                val value = state.value as String
                if (value.length == 0) {
                    message = Localization.text("errorui_common_emptypw_label_title")
                } else if (!Validators.isValidPassword(value)) {
                    message = Localization.text("errorui_common_invalidpw_label_title")
                }
                /* store the error, or null if valid */
                errorState.value = message
            }
        }

        return Unit
    }
}
