/*
 * Requests the personal-info-collection-for-ads dialog by setting the shared nullable dialog state
 * to PERSONAL_INFO_COLLECTION_AD, replacing any type already set.
 */
package com.galvano.platform.survey.ui

import androidx.compose.runtime.MutableState
import com.galvano.platform.common.policy.model.PolicyType

internal class OpenPersonalInfoAdDialogAction (
    private val showDialog: MutableState<PolicyType?>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = PolicyType.PERSONAL_INFO_COLLECTION_AD
    }
}
