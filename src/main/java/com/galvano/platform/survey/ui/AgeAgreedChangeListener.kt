/*
 * Copies each checked value straight into the shared age-consent state and touches no other
 * consent.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

internal class AgeAgreedChangeListener (
    private val ageAgreed: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        ageAgreed.value = checked
    }
}
