package app.validation

/** A form is valid when every field is; every field is checked, so each shows its own error. */
class FormValidator {
    private val fields = mutableListOf<FieldValidator>()

    fun addField(field: FieldValidator) {
        fields.add(field)
    }

    fun validate(): Boolean = fields.map { it.validate() }.all { it }
}
