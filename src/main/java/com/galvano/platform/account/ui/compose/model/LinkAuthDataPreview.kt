/*
 * A preview subclass that takes its link state from a constructor flag and shows a placeholder id
 * when linked, with no JoypleService behind it.
 */
package com.galvano.platform.account.ui.compose.model

class LinkAuthDataPreview(
    previewAuthData: AuthData?, val isPreviewLinked: Boolean = false
) : LinkAuthData(authData = previewAuthData) {

    override val isLinked: Boolean get() {
        // Ignores forceUnLinked.
        return isPreviewLinked
    }

    override val text: String get() {
        return if (isLinked) {
            "PreView Test id"
        } else {
            authData?.linkText ?: "Preview Test 연결"
        }
    }
}
