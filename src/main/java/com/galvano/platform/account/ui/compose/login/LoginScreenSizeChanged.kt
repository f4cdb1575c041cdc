/*
 * A size-change callback that ignores every size it receives.
 */
package com.galvano.platform.account.ui.compose.login

import androidx.compose.ui.unit.IntSize

internal object LoginScreenSizeChanged : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Size changes are ignored
    }
}
