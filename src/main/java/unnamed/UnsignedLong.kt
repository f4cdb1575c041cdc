/*
 * Wraps a Long whose 64 bits are read as an unsigned value, and gives it unsigned ordering,
 * equality by bits and unsigned decimal text.
 */
package unnamed

class UnsignedLong(@JvmField val data: Long) : Comparable<UnsignedLong> {
    /**
     * Flipping the sign bit turns unsigned order into signed order, so -1 (all bits set, the
     * unsigned maximum) sorts above 1.
     */
    override fun compareTo(other: UnsignedLong): Int =
        (data xor Long.MIN_VALUE).compareTo(other.data xor Long.MIN_VALUE)

    override fun equals(other: Any?): Boolean = other is UnsignedLong && data == other.data
    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String {
        val value = data
        if (value >= 0L) {
            return value.toString(10)
        }
        // unsigned division by 10 through the halved value
        var quotient = (value ushr 1) / 10L shl 1
        var remainder = value - quotient * 10L
        // The halved estimate can be one short, which leaves a remainder from 10 to 19; one
        // correction always fixes it.
        if (remainder >= 10L) {
            remainder -= 10L
            quotient += 1L
        }
        return quotient.toString(10) + remainder.toString(10)
    }

    companion object
}
