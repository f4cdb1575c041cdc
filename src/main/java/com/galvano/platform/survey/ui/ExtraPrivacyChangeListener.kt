/*
 * Copies the extra-privacy choice into its state and, only when the promo row is shown, sets promo
 * consent to the same value.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

internal class ExtraPrivacyChangeListener (
    private val showPromo: Boolean,
    private val extraPrivacyAgreed: MutableState<Boolean>,
    private val promoAgreed: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        extraPrivacyAgreed.value = checked
        if (showPromo) promoAgreed.value = checked
    }
}
