/*
 * Holds two Int values for theme images as one immutable value.
 */
package com.galvano.platform.survey.ui.theme

import androidx.compose.runtime.Immutable

@Immutable
data class AppDrawable(
    val surveyRewardInfo : Int,
    val btnExitSurvey: Int
)
