/*
 * Holds a session id, a timestamp and a map of extra keys as a value type whose equality, hash and
 * text form all cover the same three fields.
 */
package unnamed

class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMetadata) return false

        // Maps compare by content, so two instances built from distinct but equal maps are equal
        // and hash alike.
        return (this.sessionId == other.sessionId) &&
               (this.timestamp == other.timestamp) &&
               (this.additionalCustomKeys == other.additionalCustomKeys)
    }

    override fun hashCode(): Int {
        val str = this.sessionId.hashCode()
        val ts = ConversionUtils.hashOf(this.timestamp, str, 31)
        val map = this.additionalCustomKeys.hashCode()
        return ts + map
    }

    override fun toString(): String {
        return "EventMetadata(sessionId=" + sessionId + ", timestamp=" + timestamp + ", additionalCustomKeys=" + additionalCustomKeys + ")"
    }
}
