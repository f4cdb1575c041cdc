package app.validation.rules

import android.content.Context

/** A rule for a field's text, with the message shown when the text breaks it. */
abstract class ValidationRule(context: Context, messageRes: Int) {
    val message: String = context.getString(messageRes)

    abstract fun isValid(text: String): Boolean
}
