/*
 * Fills a lazy list with one entry per survey question, in list order. Each entry renders the
 * question item followed by a medium spacer. Every item receives the same dark-theme flag, the
 * shared localized strings and a keyboard action that does nothing.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import com.galvano.platform.survey.model.Survey
import unnamed.LocalizedStrings

private object SurveyQuestionListItemAction : () -> Unit {
    override fun invoke(): Unit = Unit
}

internal class SurveyQuestionListBuilder(
    private val surveyData: Survey,
    private val localize: LocalizedStrings,
    private val dimensions: com.galvano.platform.survey.ui.theme.dimensions.AppDimensions,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope): Unit {
        val questions = surveyData.questions
        lazyListScope.itemsIndexed(questions) { _, question ->
            val isDark = surveyData.themeType === Survey.Theme.DARK
            SurveyQuestionItem(
                question = question,
                isDark = isDark,
                localize = localize,
                onKeyboardAction = SurveyQuestionListItemAction,
            )
            Spacer(modifier = Modifier.height(dimensions.common.spacerMedium))
        }
    }
}
