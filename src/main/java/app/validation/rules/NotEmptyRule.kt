/*
 * Rejects text that is empty or only whitespace, with the validator_empty message.
 */
package app.validation.rules

import android.content.Context
import app.resources.Strings

class NotEmptyRule(context: Context) : ValidationRule(context, Strings.validator_empty) {
    override fun isValid(text: String): Boolean = text.isNotBlank()
}
