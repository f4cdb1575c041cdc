/*
 * Growable array-backed list of nullable objects. `size` counts the used slots, and the backing
 * array's length is the capacity. Removals and `clear` null out the freed slots so they hold no
 * references. `asList` returns one cached `ListView` over this instance.
 */
package unnamed

import java.util.RandomAccess
import kotlin.math.max

/**
 * Slots from `size` up to the array's length are spare capacity.
 */
class ObjectList2(
    var elements: Array<Any?>,
) : RandomAccess {

    var listView: ListView? = null

    var size = 0

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size != 0

    /**
     * `set` does not change `size`, and the array bound is the only index check.
     */
    operator fun set(index: Int, element: Any?): Any? {
        val old = elements[index]
        elements[index] = element
        return old
    }

    fun add(element: Any?) {
        ensureCapacity(size + 1)
        elements[size++] = element
    }

    fun insert(index: Int, element: Any?) {
        ensureCapacity(size + 1)
        if (index != size) {
            // Shifts the tail right by one. For example, with size 3 and an insert at 1, slots
            // [1,3) move to [2,4).
            elements.copyInto(elements, index + 1, index, size)
        }
        elements[index] = element
        size++
    }

    fun insertAll(index: Int, list: ObjectList2) {
        if (list.isEmpty()) {
            return
        }
        ensureCapacity(size + list.size)
        if (index != size) {
            elements.copyInto(elements, index + list.size, index, size)
        }
        // Copies only the other list's first `size` slots, not its spare capacity.
        list.elements.copyInto(elements, index, 0, list.size)
        size += list.size
    }

    fun insertCollection(index: Int, collection: Collection<Any?>): Boolean {
        if (collection.isEmpty()) {
            return false
        }
        ensureCapacity(size + collection.size)
        if (index != size) {
            elements.copyInto(elements, index + collection.size, index, size)
        }
        // Elements land in the collection's iteration order, starting at `index`.
        collection.forEachIndexed { arrayIndex, element ->
            elements[index + arrayIndex] = element
        }
        size += collection.size
        return true
    }

    fun asList(): List<Any?> {
        // Created on the first call and reused afterward, so every caller shares one view.
        return listView ?: ListView(this).also {
            listView = it
        }
    }

    fun clear() {
        // Only used slots are nulled, because spare ones are already null.
        for (index in size - 1 downTo 0) {
            elements[index] = null
        }
        size = 0
    }

    operator fun contains(element: Any?): Boolean {
        for (index in 0 until size) {
            if (elements[index] == element) {
                return true
            }
        }
        return false
    }

    fun ensureCapacity(minCapacity: Int) {
        if (elements.size < minCapacity) {
            // Grows to the larger of the request and double the capacity. For example, capacity 4
            // needing 5 becomes 8, and capacity 0 needing 1 becomes 1.
            elements = elements.copyOf(max(minCapacity, elements.size * 2))
        }
    }

    fun indexOf(element: Any?): Int {
        for (index in 0 until size) {
            if (element == elements[index]) {
                return index
            }
        }
        return -1
    }

    fun removeAt(index: Int): Any? {
        val oldValue = elements[index]
        if (index != size - 1) {
            // Closes the gap, then the now-duplicated last slot is nulled.
            elements.copyInto(elements, index, index + 1, size)
        }
        size--
        elements[size] = null
        return oldValue
    }

    fun removeElement(element: Any?): Boolean {
        val index = indexOf(element)
        return if (index >= 0) {
            removeAt(index)
            true
        } else {
            false
        }
    }

    fun removeRange(fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) {
            return
        }
        if (toIndex < size) {
            // For example, with size 5, removing [1,3) copies [3,5) to 1, gives newSize 3 and
            // nulls slots 3 and 4. When `toIndex` equals size, nothing needs moving.
            elements.copyInto(elements, fromIndex, toIndex, size)
        }
        val newSize = size - (toIndex - fromIndex)
        for (index in newSize until size) {
            elements[index] = null
        }
        size = newSize
    }
}
