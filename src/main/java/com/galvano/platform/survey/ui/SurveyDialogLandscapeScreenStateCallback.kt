/*
 * Accepts any SurveyDialogState and ignores it, so invoking it has no effect.
 */
package com.galvano.platform.survey.ui

internal object SurveyDialogLandscapeScreenStateCallback : (SurveyDialogState) -> Unit {
    override fun invoke(p1: SurveyDialogState) {
    }
}
