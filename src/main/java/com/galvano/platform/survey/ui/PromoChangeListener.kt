/*
 * Always sets promo and extra-privacy consent together to the checked value, whereas
 * ExtraPrivacyChangeListener changes promo only when it is shown.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

internal class PromoChangeListener (
    private val promoAgreed: MutableState<Boolean>,
    private val extraPrivacyAgreed: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        promoAgreed.value = checked
        extraPrivacyAgreed.value = checked
    }
}
