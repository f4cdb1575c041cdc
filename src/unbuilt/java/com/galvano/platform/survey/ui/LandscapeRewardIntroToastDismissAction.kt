/*
 * Each call writes false to showRewardToast; calling it twice has the same effect.
 */
package com.galvano.platform.survey.ui

import unnamed.jb3

internal class LandscapeRewardIntroToastDismissAction(
    private val showRewardToast: jb3<Boolean>
) : () -> Unit {
    override fun invoke() {
        showRewardToast.value = false
    }
}
