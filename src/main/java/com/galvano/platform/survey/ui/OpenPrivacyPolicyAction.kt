/*
 * Requests the privacy policy dialog by setting the shared nullable dialog state to
 * PolicyType.PRIVACY.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState
import com.galvano.platform.common.policy.model.PolicyType

internal class OpenPrivacyPolicyAction (
    private val showDialog: MutableState<PolicyType?>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = PolicyType.PRIVACY
    }
}
