/*
 * Supplies the body of a lazy column as an object that is invoked with the list scope. The survey,
 * localization adapter and dimensions are captured once and read inside each row.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.dimensions.AppDimensions

/**
 * Builds the question list: one item per question, each with the dark-theme flag and a no-op
 * change callback.
 */
private class SurveyScreenLazyColumn(
    private val surveyData: Survey,
    private val localize: LanguageDataAdapter,
    private val dimensions: AppDimensions,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val questions = surveyData.questions
        // Copying the properties into locals means the item lambda captures these values rather
        // than the class instance.
        val surveyData = surveyData
        val localize = localize
        val dimensions = dimensions
        // A null key makes rows keyed by position, so per-row state follows the index rather than
        // the question. The null content type puts every row in one reuse pool.
        lazyColumn.items(
            count = questions.size,
            key = null,
            contentType = { null },
        ) { index ->
            SurveyQuestionItem(
                question = questions[index],
                isDarkTheme = surveyData.themeType == Survey.Theme.DARK,
                localize = localize,
                onDataChanged = SurveyScreenNoOp
            )
            // The spacer is emitted inside each item, so it also follows the last question.
            Spacer(modifier = Modifier.height(dimensions.common.spacerMedium))
        }
    }
}
