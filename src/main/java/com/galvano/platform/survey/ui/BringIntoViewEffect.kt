/*
 * Suspends while the given requester scrolls its attached content into view, under the
 * experimental opt-in.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.galvano.platform.survey.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun bringIntoViewEffect(requester: BringIntoViewRequester) {
    requester.bringIntoView()
}
