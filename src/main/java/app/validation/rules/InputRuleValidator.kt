package app.validation.rules

import android.content.Context
import app.resources.Strings

/** Only printable ASCII characters, no spaces. */
class InputRuleValidator(context: Context) : ValidationRule(context, Strings.validator_regexp) {
    override fun isValid(text: String): Boolean = text.all { it in '!'..'~' }
}
