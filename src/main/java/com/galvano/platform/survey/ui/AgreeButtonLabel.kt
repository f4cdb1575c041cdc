/*
 * Draws the plain agree label in bold at the app's button font size, with localized wording and a
 * color supplied by the caller.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.survey.ui.theme.LocalAppTypography

internal class AgreeButtonLabel (
    private val localize: LanguageDataAdapter,
    private val leftBtnText: Long,
) {
    @Composable
    operator fun RowScope.invoke() {
        val fontSize = LocalAppTypography.current.button.fontSize
        // The color is leftBtnText reinterpreted as an unsigned 64-bit value and passed to Color
        // as its raw packed value, with no ARGB conversion.
        Text(
            text = localize.getString("survey_btn_agree", "동의"),
            color = Color(leftBtnText.toULong()),
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
        )
    }
}
