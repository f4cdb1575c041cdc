/*
 * Copies each checked value straight into the shared privacy-consent state and changes no other
 * consent.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

internal class PrivacyAgreedChangeListener (
    private val privacyAgreed: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        privacyAgreed.value = checked
    }
}
