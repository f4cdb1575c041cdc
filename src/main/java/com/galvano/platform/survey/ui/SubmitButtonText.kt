/*
 * Renders the submit label inside a row in bold white text, sized by the theme's title dimension.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions

@Composable
internal fun RowScope.SubmitButtonText(localize: LanguageDataAdapter) {
    Text(
        text = localize.getString("survey_submit", "제출하기"),
        color = LocalAppColors.current.white,
        fontSize = LocalAppDimensions.current.common.textTitle,
        fontWeight = FontWeight.Bold
    )
}
