/*
 * Writes each new text value into the given Compose state, so its readers recompose.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

private class SurveyTextInputChange(
    private val textInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        textInput.value = value
    }
}
