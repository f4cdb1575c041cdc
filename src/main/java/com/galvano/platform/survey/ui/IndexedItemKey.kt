/*
 * Turns a key function of index and item into an index-only key function by reading the item at
 * that index from the held list.
 */
package com.galvano.platform.survey.ui

private class IndexedItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
