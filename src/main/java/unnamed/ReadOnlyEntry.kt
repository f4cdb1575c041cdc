/*
 * Holds a fixed key and value as a Map.Entry whose equality and hash agree with any other entry's,
 * printed as key=value.
 */
package unnamed

public open class ReadOnlyEntry<K, out V>(final override val key: K, override val value: V) : Map.Entry<K, V> {

    final override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *> && other.key == key && other.value == value
    }

    final override fun hashCode(): Int = (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)

    final override fun toString(): String = "$key=$value"
}
