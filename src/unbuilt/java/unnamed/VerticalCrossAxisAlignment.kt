/*
 * Aligns content on the cross axis. d returns alignment.a(0, size) and ignores layoutDirection.
 * Equality depends only on the alignment.
 */
package unnamed

class VerticalCrossAxisAlignment(val alignment: zz) : ef0() {

    override fun d(size: Int, layoutDirection: ro2): Int {
        return alignment.a(0, size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerticalCrossAxisAlignment) return false
        if (alignment != other.alignment) return false
        return true
    }

    override fun hashCode(): Int = alignment.a.hashCode()

    override fun toString(): String = "VerticalCrossAxisAlignment(vertical=$alignment)"
}
