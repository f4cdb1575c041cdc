/*
 * Asks the layouts that contain the requester's content to scroll it into view, suspending while
 * that request runs.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.galvano.platform.survey.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

private suspend fun BringIntoViewRequester.bringSurveyTextInputIntoView() {
    bringIntoView()
}
