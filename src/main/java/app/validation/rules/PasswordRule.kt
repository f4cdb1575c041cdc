package app.validation.rules

import android.content.Context
import app.resources.Strings

/** A password of at least 6 characters. */
class PasswordRule(context: Context) : ValidationRule(context, Strings.validator_simple_pw) {
    override fun isValid(text: String): Boolean = text.length >= 6
}
