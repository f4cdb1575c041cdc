package com.galvano.platform.account.ui.compose.model

/**
 * Never receives a joypleService; the linked state comes only from isPreviewLinked.
 */
class LinkAuthDataPreview(
    previewAuthData: AuthData?, val isPreviewLinked: Boolean = false
) : LinkAuthData(authData = previewAuthData) {

    override fun isLinked(): Boolean {
        // Ignores isForceUnLinked.
        return isPreviewLinked
    }

    override fun getText(): String {
        return if (isLinked()) {
            "PreView Test id"
        } else {
            // The fixed text is used only when previewAuthData is null.
            authData?.linkText ?: "Preview Test 연결"
        }
    }
}
