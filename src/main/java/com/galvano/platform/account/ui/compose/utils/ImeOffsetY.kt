package com.galvano.platform.account.ui.compose.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galvano.platform.common.log.JoypleLogger

class ImeOffsetY {
    var offsetY = 0.dp

    /**
     * Sets offsetY from keyboard height minus field Y, e.g. 300dp - 200dp gives -100dp; once
     * negative, later calls subtract more until keyboard height reaches zero.
     */
    fun caculatHeight(keyboardHeightDp: Dp, textFieldPosionY: Dp) {
        val calculatedHeight = keyboardHeightDp - textFieldPosionY
        JoypleLogger.d("CustomTextField Height: $keyboardHeightDp , TextField Y: $textFieldPosionY, Caculated Height: $calculatedHeight")

        this.offsetY = when {
            keyboardHeightDp <= 0.dp -> 0.dp  // Reset when keyboard hides
            this.offsetY < 0.dp -> this.offsetY - calculatedHeight  // Accumulate negative height when keyboard shows
            calculatedHeight > 0.dp -> -calculatedHeight  // Apply calculated offset when keyboard shows and space requires
            else -> 0.dp  // Default to 0dp when no space is required
        }
    }
}
