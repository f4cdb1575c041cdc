/*
 * Holds a result code and an optional Intent as a value. Two instances are equal when the codes
 * match and the intents are equal, and hashCode combines the same two fields so equal results hash
 * alike.
 */
package unnamed

import android.content.Intent

public class ActivityResult(
    val resultCode: Int,
    val intent: Intent?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityResult) return false

        if (resultCode != other.resultCode) return false
        if (intent != other.intent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resultCode.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActivityData(resultCode=$resultCode, intent=$intent)"
    }
}
