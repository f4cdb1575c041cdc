/*
 * Pairs a reward-info image with an exit-button icon for each theme: a white exit icon for dark, a
 * black one for light.
 */
package com.galvano.platform.survey.ui.theme

import com.galvano.platform.survey.R

val DarkDrawable = AppDrawable(
    R.drawable.survey_reward_info_dark,
    R.drawable.btn_exit_survey_white
)

val LightDrawable = AppDrawable(
    R.drawable.survey_reward_info,
    R.drawable.btn_exit_survey_black
)
