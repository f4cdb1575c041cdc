/*
 * Keeps one composable lambda, built once through ih0 when the object is first used, that draws
 * the btn_exit_survey_white drawable labelled Exit, with no modifier passed.
 */
package com.galvano.platform.survey.ui

import com.galvano.platform.survey.R
import unnamed.ci0
import unnamed.ih0
import unnamed.ii0
import unnamed.u22
import unnamed.w20

internal object ComposableSingletonsSurveyScreenKt {

    // Composable content drawing the exit icon
    internal val lambda_1: Function2<ci0, Int, Unit> = ih0(1386600621, content@{ composer: ci0, changed: Int ->
        if ((changed and 11) == 2) {
            // Skips drawing only when changed and 11 is 2 and impl.D() is true.
            val impl = composer as ii0
            if (impl.D()) {
                impl.Q()
                return@content
            }
        }
        w20.d(u22.B(composer, R.drawable.btn_exit_survey_white), "Exit", null, null, null, 0.0f, null, composer, 56, 124)
    }, false)
}
