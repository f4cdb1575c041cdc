/*
 * Forwards each text-change callback to updateSurveyQuestionText together with the held text input
 * state.
 */
package com.galvano.platform.survey.ui

import unnamed.TextInputState

internal class SurveyQuestionItemTextChange(
    private val textInput: TextInputState,
) : (String) -> Unit {
    override fun invoke(newText: String): Unit = updateSurveyQuestionText(textInput, newText)
}
