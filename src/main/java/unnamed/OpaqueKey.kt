package unnamed

/**
 * Wraps a String value which can only be compared for equality.
 */
data class OpaqueKey(val key: String)
