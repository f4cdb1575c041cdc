package app.validation.rules

import android.content.Context

/** The whole text must match the pattern; with no pattern set every text passes. */
class PatternRule(context: Context, messageRes: Int) : ValidationRule(context, messageRes) {
    private var pattern: Regex? = null

    fun setPattern(regex: String) {
        pattern = Regex(regex)
    }

    override fun isValid(text: String): Boolean = pattern?.matches(text) ?: true
}
