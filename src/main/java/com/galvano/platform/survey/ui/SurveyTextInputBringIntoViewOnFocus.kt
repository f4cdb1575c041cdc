/*
 * Makes the same single bringIntoView call as bringSurveyTextInputIntoView, so it must be called
 * from a coroutine.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.galvano.platform.survey.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun bringSurveyTextInputIntoViewOnFocus(bringIntoViewRequester: BringIntoViewRequester): Unit {
    bringIntoViewRequester.bringIntoView()
}
