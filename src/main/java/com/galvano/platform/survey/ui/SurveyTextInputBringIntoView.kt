/*
 * Suspends while the requester asks its scrollable parents to scroll its attached content into
 * view.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.galvano.platform.survey.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun bringSurveyTextInputIntoView(bringIntoViewRequester: BringIntoViewRequester): Unit {
    bringIntoViewRequester.bringIntoView()
}
