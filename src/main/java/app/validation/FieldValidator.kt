package app.validation

import android.widget.EditText
import app.validation.rules.ValidationRule

/** Checks one field against its rules in order; the first rule it breaks shows as the field's error. */
class FieldValidator(private val field: EditText) {
    private val rules = mutableListOf<ValidationRule>()

    fun addRule(rule: ValidationRule) {
        rules.add(rule)
    }

    fun validate(): Boolean {
        val text = field.text?.toString() ?: ""
        val broken = rules.firstOrNull { !it.isValid(text) }
        field.error = broken?.message
        return broken == null
    }
}
