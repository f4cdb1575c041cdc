package com.galvano.platform.account.ui.compose.utils

import android.content.Intent

/**
 * Pairs an activity result code with the optional Intent returned alongside it.
 */
data class ActivityData(
    val resultCode: Int,   // Activity 결과 코드 (예: RESULT_OK)
    val intent: Intent?    // Activity 결과로 넘어온 Intent 데이터
)
