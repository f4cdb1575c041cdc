/*
 * Wraps a survey submit handler as a no-argument click action. The handler receives the survey
 * plus a callback that, given a question index, launches an animated scroll of the lazy list to
 * that item in the supplied coroutine scope.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.lazy.LazyListState
import com.galvano.platform.survey.model.Survey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SurveySubmitAction(
    private val onSubmitClick: (Survey, (Int) -> Unit) -> Unit,
    private val surveyData: Survey,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke(): Unit {
        // The submit handler reports the index of the question to scroll to.
        onSubmitClick(surveyData) { index ->
            coroutineScope.launch {
                listState.animateScrollToItem(index)
            }
        }
    }
}
