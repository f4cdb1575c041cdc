/*
 * A single shared callback object that does nothing when invoked.
 */
package com.galvano.platform.survey.ui

private object SurveyQuestionItemNoOp : () -> Unit {
    override fun invoke() {}
}
