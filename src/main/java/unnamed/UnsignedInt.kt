/*
 * Wraps an Int and treats its 32 bits as an unsigned number for ordering and printing, while
 * equality and hashing use the raw bits.
 */
package unnamed

class UnsignedInt(val value: Int) : Comparable<UnsignedInt> {
    // Flipping the sign bit makes a signed comparison order the values as unsigned
    override fun compareTo(other: UnsignedInt): Int {
        val otherValue = other.value
        return (this.value xor Int.MIN_VALUE).compareTo(otherValue xor Int.MIN_VALUE)
    }

    override fun equals(other: Any?): Boolean {
        if (other is UnsignedInt) {
            if (this.value == other.value) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return Integer.hashCode(value)
    }

    override fun toString(): String {
        // Widening to Long and masking keeps only the low 32 bits, so a value of -1 prints as
        // 4294967295.
        val unsigned = this.value.toLong() and 0xffffffffL
        return unsigned.toString()
    }

    companion object
}
