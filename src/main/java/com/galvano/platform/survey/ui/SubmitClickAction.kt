/*
 * Adapts the submit handler into a no-argument click callback. When clicked, it passes the survey
 * and a callback that takes a list index and scrolls the list to that item.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.lazy.LazyListState
import com.galvano.platform.survey.model.Survey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SubmitClickAction(
    private val onSubmitClick: (Survey, (Int) -> Unit) -> Unit,
    private val surveyData: Survey,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        onSubmitClick(surveyData) { index ->
            coroutineScope.launch {
                listState.animateScrollToItem(index)
            }
        }
    }
}
