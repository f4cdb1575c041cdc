/*
 * Holds a mutable map of preference keys to values, guarded by a flag that blocks writes once it
 * is set. Writes go through set, which copies byte arrays and sets and removes the key on null.
 * Reads through get and copyEntries hand out copies of byte arrays, so callers cannot change the
 * stored bytes. equals, hashCode and toString treat byte arrays by content rather than by
 * identity.
 */
package unnamed

import java.util.Collections

class MutablePreferences(val entries: MutableMap<PreferenceKey<*>, Any>,
                         frozen: Boolean) {
    /**
     * Built from the frozen argument; checkMutable reads its value, so once it is true every later
     * set fails through DataStoreLog.fail.
     */
    val mutationFlag = MutationFlag(frozen)

    constructor(frozen: Boolean) : this(mutableMapOf(), frozen = frozen)

    /**
     * Returns a read-only snapshot: a new map with each byte array copied, so later writes here do
     * not show in it.
     */
    fun copyEntries(): Map<PreferenceKey<*>, Any> = Collections.unmodifiableMap(entries.map { (key, value) ->
        key to if (value is ByteArray) value.copyOf() else value
    }.toMap())

    fun checkMutable() {
        if (mutationFlag.value.get()) {
            DataStoreLog.fail(
                    "Do mutate preferences once returned to DataStore.")
        }
    }

    operator fun get(key: PreferenceKey<*>) = entries[key]?.let { if (it is ByteArray) it.copyOf() else it }

    operator fun set(key: PreferenceKey<*>, value: Any?) {
        checkMutable()
        if (value == null) {
            checkMutable()
            entries.remove(key)
        } else if (value is Set<*>) {
            // Copies the set and wraps it read-only, so the caller's set can change later without
            // affecting the stored one.
            val safeValueToPut = Collections.unmodifiableSet(value.toSet())
            entries[key] = safeValueToPut
        } else if (value is ByteArray) {
            entries[key] = value.copyOf()
        } else {
            entries[key] = value
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MutablePreferences) {
            return false
        }
        val otherEntries = other.entries
        if (otherEntries === entries) {
            return true
        }
        if (otherEntries.size != entries.size) {
            return false
        }
        if (otherEntries.isEmpty()) {
            return true
        }
        // byte arrays are compared by content, everything else by equals
        return otherEntries.entries.all { (key, value) ->
            val ownValue = entries[key]
            when {
                // A key missing here means unequal; stored values are never null because set
                // removes the key when given null.
                ownValue == null -> false
                value is ByteArray -> ownValue is ByteArray && value.contentEquals(ownValue)
                else -> value == ownValue
            }
        }
    }

    /**
     * Sums value hashes only, with byte arrays hashed by content; keys are left out, which still
     * gives equal objects equal hashes.
     */
    override fun hashCode() = entries.entries.fold(0) { acc, (_, value) -> acc + if (value is ByteArray) value.contentHashCode() else value.hashCode() }

    /**
     * Prints one name = value pair per line inside braces, e.g. a byte array [1, 2] under a key
     * named k shows as k = [1, 2].
     */
    override fun toString() = entries.entries.joinToString(
            separator = ",\n", prefix = "{\n", postfix = "\n}"
    ) { (mapKey, mapValue) ->
        val formattedValue = when (mapValue) {
            is ByteArray -> mapValue.contentToString()
            else -> mapValue.toString()
        }
        "${mapKey.name} = $formattedValue"
    }
}
