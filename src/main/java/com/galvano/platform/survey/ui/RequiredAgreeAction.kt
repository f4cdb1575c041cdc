/*
 * Runs savePolicies and then onAgree only if isRequiredChecked was true when this action was
 * built; otherwise a press does nothing.
 */
package com.galvano.platform.survey.ui

internal class RequiredAgreeAction (
    private val isRequiredChecked: Boolean,
    private val savePolicies: () -> Unit,
    private val onAgree: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isRequiredChecked) {
            savePolicies(); onAgree()
        }
    }
}
