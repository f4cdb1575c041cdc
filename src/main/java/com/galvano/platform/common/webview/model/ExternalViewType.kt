/*
 * Converts integer codes into view types; findByValue returns EXTERNAL for any unmatched code,
 * such as 7.
 */
package com.galvano.platform.common.webview.model

enum class ExternalViewType(val value: Int) {
    EXTERNAL(0),
    WEBVIEW(1);

    companion object {
        @JvmStatic
        fun findByValue(value: Int): ExternalViewType =
            values().find { it.value == value } ?: EXTERNAL
    }
}
