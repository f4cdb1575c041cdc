/*
 * Pairs session data with application info as a session-start event; equality compares only those
 * two fields.
 */
package unnamed

class SessionEvent(
    @JvmField val sessionData: SessionData,
    @JvmField val applicationInfo: ApplicationInfo
) {

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is SessionEvent) {
                if (sessionData == other.sessionData && applicationInfo == other.applicationInfo) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The hash folds the fixed SESSION_START hash in with both fields using 31 as the
        // multiplier; since every instance has the same type, it shifts all hashes equally.
        val eventTypeHash = EventType.SESSION_START.hashCode() * 31
        val withSessionData = (sessionData.hashCode() + eventTypeHash) * 31
        return applicationInfo.hashCode() + withSessionData
    }

    override fun toString(): String =
        "SessionEvent(eventType=${EventType.SESSION_START}, sessionData=$sessionData, applicationInfo=$applicationInfo)"
}
