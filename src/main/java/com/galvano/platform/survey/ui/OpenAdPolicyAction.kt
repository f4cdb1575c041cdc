/*
 * Requests the ad policy dialog by setting the shared nullable dialog state to PolicyType.AD.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState
import com.galvano.platform.common.policy.model.PolicyType

internal class OpenAdPolicyAction (
    private val showDialog: MutableState<PolicyType?>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = PolicyType.AD
    }
}
