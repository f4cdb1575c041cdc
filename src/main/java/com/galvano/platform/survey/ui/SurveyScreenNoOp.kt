/*
 * A shared do-nothing callback, passed as the question change handler in the survey list.
 */
package com.galvano.platform.survey.ui

internal object SurveyScreenNoOp : () -> Unit {
    override fun invoke() {}
}
