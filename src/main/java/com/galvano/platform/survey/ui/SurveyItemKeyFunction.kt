/*
 * Adapts an (index, item) key function to index-only calls by passing items[index] along with the
 * index.
 */
package com.galvano.platform.survey.ui

class SurveyItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
