/*
 * Converts integer codes into link types; findByValue returns WEBSHOP for any unmatched code, such
 * as 7.
 */
package com.galvano.platform.common.webview.model

enum class ExternalLinkType(val value: Int) {
    WEBSHOP(0),
    LOUNGE(1);

    companion object {
        @JvmStatic
        fun findByValue(value: Int): ExternalLinkType =
            values().find { it.value == value } ?: WEBSHOP
    }
}
