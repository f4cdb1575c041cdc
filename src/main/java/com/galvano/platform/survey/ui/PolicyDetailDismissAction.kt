package com.galvano.platform.survey.ui

/**
 * 정책 상세 Dialog 닫기.
 */
internal class PolicyDetailDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * Forwards each call to onDismiss and holds no state of its own.
     */
    override fun invoke() = onDismiss()
}
