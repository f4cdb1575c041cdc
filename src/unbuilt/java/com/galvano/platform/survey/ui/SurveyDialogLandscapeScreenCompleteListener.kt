/*
 * Sets currentState to COMPLETE when called with true; false leaves the state as it was.
 */
package com.galvano.platform.survey.ui

import unnamed.jb3

internal class SurveyDialogLandscapeScreenCompleteListener(
    private val currentState: jb3<SurveyDialogState>
) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) {
            currentState.value = SurveyDialogState.COMPLETE
        }
    }
}
