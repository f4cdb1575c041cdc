/*
 * Wraps either a success value or a ResultFailure in one field. Equality and hashing follow the
 * wrapped value; failures print as themselves and expose their exception.
 */
package unnamed

import java.io.Serializable

class Result(@JvmField val value: Any?) : Serializable {
    override fun equals(other: Any?): Boolean = other is Result && (value == other.value)
    override fun hashCode(): Int = value?.hashCode() ?: 0
    override fun toString(): String =
        if (value is ResultFailure) value.toString()
        else "Success($value)"

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? =
            if (value is ResultFailure) value.exception
            else null
    }
}
