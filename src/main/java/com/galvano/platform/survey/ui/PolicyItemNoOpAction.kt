package com.galvano.platform.survey.ui

/** [PolicyItem]에서 쓰는 빈 동작 */
internal class PolicyItemNoOpAction : () -> Unit {
    /**
     * Intentionally empty: invoking it never changes any state.
     */
    override fun invoke() {}
}
