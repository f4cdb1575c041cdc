/*
 * Accepts every consent at once by setting age and privacy consent to true, then saving and
 * agreeing.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState

internal class AgreeAllAction (
    private val showExtraPrivacy: Boolean,
    private val showPromo: Boolean,
    private val savePolicies: () -> Unit,
    private val onAgree: () -> Unit,
    private val ageAgreed: MutableState<Boolean>,
    private val privacyAgreed: MutableState<Boolean>,
    private val extraPrivacyAgreed: MutableState<Boolean>,
    private val promoAgreed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ageAgreed.value = true; privacyAgreed.value = true
        // A row that is not shown keeps its current value instead of being forced to true.
        if (showExtraPrivacy) extraPrivacyAgreed.value = true
        if (showPromo) promoAgreed.value = true
        // The states are all set before savePolicies runs, and saving always comes before onAgree.
        savePolicies(); onAgree()
    }
}
