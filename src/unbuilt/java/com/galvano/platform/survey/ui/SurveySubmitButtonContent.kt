/*
 * Supplies the submit button's row content, a single Text showing the localized submit label in
 * the current theme's white color and title text size.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import unnamed.LocalizedStrings

internal class SurveySubmitButtonContent(
    private val localize: LocalizedStrings,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int): Unit {
        // The label is looked up under the survey_submit key, with a fixed literal passed
        // alongside the key.
        val submitText = unnamed.ArrayUtils.getLocalized(localize, "survey_submit", "\uC81C\uCD9C\uD558\uAE30")
        Text(
            text = submitText,
            color = com.galvano.platform.survey.ui.theme.localAppColors.current.white,
            fontSize = com.galvano.platform.survey.ui.theme.localAppDimensions.current.common.textTitle,
            fontWeight = unnamed.FontCatalog.f,
        )
    }
}
