/*
 * Declares a file-private (LinkAuthData) -> Unit singleton whose invoke has an empty body, so
 * calling it has no effect.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import com.galvano.platform.account.ui.compose.model.LinkAuthData

// No-op default callback.
private object RenderLinkedIconLayoutCallback : (LinkAuthData) -> Unit {
    override fun invoke(it: LinkAuthData) {
    }
}
