/*
 * Moves currentState to COMPLETE only when complete is true; otherwise nothing changes.
 */
package com.galvano.platform.survey.ui

import unnamed.jb3

internal class SurveyDialogScreenCompleteListener(
    private val currentState: jb3<SurveyDialogState>
) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) {
            currentState.value = SurveyDialogState.COMPLETE
        }
    }
}
