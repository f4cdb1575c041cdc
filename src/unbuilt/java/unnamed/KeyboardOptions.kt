/*
 * Holds three keyboard settings with value equality, a hash and a text form; capitalization and
 * platform IME options are not stored but are treated as the fixed values None and null.
 */
package unnamed

class KeyboardOptions(
    @JvmField val autoCorrect: Boolean = true,
    @JvmField val keyboardType: Int = 1,
    @JvmField val imeAction: Int = 1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyboardOptions) return false
        return autoCorrect == other.autoCorrect &&
            keyboardType == other.keyboardType &&
            imeAction == other.imeAction
    }

    /**
     * The two fixed fields count as 0 at the start and end of the hash, so the defaults give
     * 31*(31*(31*1231+1)+1).
     */
    override fun hashCode(): Int {
        // capitalization is always None (0) and platformImeOptions always null (0)
        var result = 0.hashCode()
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        return 31 * result
    }

    override fun toString(): String =
        "KeyboardOptions(capitalization=None, autoCorrect=" + autoCorrect + ", keyboardType=" + tk2.Y(keyboardType) +
            ", imeAction=" + u32.a(imeAction) + ", platformImeOptions=null)"

    companion object {
        /**
         * Equal to any instance built with the defaults true, 1 and 1.
         */
        @JvmField
        val Default = KeyboardOptions()
    }
}
