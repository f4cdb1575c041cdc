package com.galvano.platform.survey.ui.theme.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Vector icons of the survey screens.
 */
object AppIcons {
    val Close: ImageVector = Icons.Filled.Close
}
