/*
 * Holds a lazily created, process-wide set of unit id strings. Add records an id, the check
 * reports membership and remove drops it. Duplicates collapse to one entry.
 */
package com.galvano.platform.iaa.max

object MaxUtils {

    private val loadJoypleUnitIdList: HashSet<String> by lazy { HashSet<String>() }

    fun addLoadJoypleUnitId(joypleUnitId: String) {
        loadJoypleUnitIdList.add(joypleUnitId)
    }

    fun isSameJoypleUnitIdLoaded(joypleUnitId: String): Boolean {
        return loadJoypleUnitIdList.contains(joypleUnitId)
    }

    fun removeLoadJoypleUnitId(joypleUnitId: String) {
        loadJoypleUnitIdList.remove(joypleUnitId)
    }

}
