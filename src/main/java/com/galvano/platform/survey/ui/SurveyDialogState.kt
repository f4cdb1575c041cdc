package com.galvano.platform.survey.ui

/**
 * The step a survey dialog shows: the intro (with its reward), the policy agreement, the
 * questions, and the completion.
 */
enum class SurveyDialogState {
    INTRO,
    POLICY,
    QUESTION,
    COMPLETE
}
