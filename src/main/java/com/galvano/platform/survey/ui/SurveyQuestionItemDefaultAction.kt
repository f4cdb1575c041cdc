/*
 * A shared no-op action, usable wherever a () -> Unit callback is needed.
 */
package com.galvano.platform.survey.ui

internal object SurveyQuestionItemDefaultAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
