/*
 * Draws the agree-all-and-start label as bold white text, with its size from the app's button
 * typography and its wording looked up by key from the localizer.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.survey.ui.theme.LocalAppTypography

internal class AgreeAllStartLabel (
    private val localize: LanguageDataAdapter,
) {
    /**
     * As a RowScope extension, it can only be called where a Row-style receiver exists, such as
     * the content lambda of a Material3 Button.
     */
    @Composable
    operator fun RowScope.invoke() {
        val fontSize = LocalAppTypography.current.button.fontSize
        Text(
            text = localize.getString("survey_btn_agree_all_start", "전체 동의하고 시작하기"),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
        )
    }
}
