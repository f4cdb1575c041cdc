/*
 * Presents an IntArray as a read-only collection of UInt, reinterpreting the bits of each element.
 * Size, membership and iteration all read the constructor's array directly.
 */
package unnamed

class IntArrayCollection(@JvmField val storage: IntArray) : Collection<UInt> {

    override val size: Int get() = storage.size

    override fun iterator(): Iterator<UInt> = IndexedArrayIterator(storage, 5)

    /**
     * toInt keeps the bits unchanged, so 4294967295u matches -1 in the array.
     */
    override fun contains(element: UInt): Boolean {
        return storage.contains(element.toInt())
    }

    /**
     * Returns false at the first element that is not a UInt or is missing from the array. An empty
     * argument returns true.
     */
    override fun containsAll(elements: Collection<UInt>): Boolean {
        for (element in elements as Collection<*>) {
            if (element !is UInt || !storage.contains(element.toInt())) {
                return false
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntArrayCollection) return false

        // Compares the backing arrays by reference.
        if (storage != other.storage) return false

        return true
    }

    override fun hashCode(): Int {
        return storage.contentHashCode()
    }

    override fun isEmpty(): Boolean {
       return storage.isEmpty()
    }

    override fun toString(): String {
        return "UIntArray(storage=${storage.contentToString()})"
    }
}
