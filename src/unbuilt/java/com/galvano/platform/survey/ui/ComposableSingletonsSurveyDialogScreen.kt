/*
 * Keeps one composable lambda, built once through ih0 when the object is first used, that draws
 * the survey_intro_close drawable labelled Close.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.c
import com.galvano.platform.survey.R
import unnamed.ci0
import unnamed.ih0
import unnamed.ii0
import unnamed.t83
import unnamed.u22
import unnamed.w20

internal object ComposableSingletonsSurveyDialogScreenKt {

    // Composable content drawing the close icon
    internal val lambda_1: Function2<ci0, Int, Unit> = ih0(-1870017533, content@{ composer: ci0, changed: Int ->
        if ((changed and 11) == 2) {
            // Skips drawing only when changed and 11 is 2 and impl.D() is true; changed 3 gives 3,
            // so it always draws.
            val impl = composer as ii0
            if (impl.D()) {
                impl.Q()
                return@content
            }
        }
        w20.d(u22.B(composer, R.drawable.survey_intro_close), "Close", c.i(t83.a, 40.0f), null, null, 0.0f, null, composer, 440, 120)
    }, false)
}
