package com.galvano.platform.billing.model

import androidx.annotation.Keep

/**
 * 외부 결제 실행 방식을 나타내는 enum
 *
 * external_payment_launch_type 값에 매핑됩니다.
 */
@Keep
enum class ExternalPaymentLaunchType {
    /** 인앱 WebView로 웹 결제창 실행 */
    IN_APP_WEBVIEW,

    /** 외부 브라우저로 결제창 실행 */
    EXTERNAL_BROWSER;

    companion object {
        /**
         * Only "in_app_webview" and "external_browser" match. Null, an empty string or any other
         * text returns null.
         */
        fun fromString(value: String?): ExternalPaymentLaunchType? {
            if (value.isNullOrEmpty()) return null
            return when (value) {
                "in_app_webview" -> IN_APP_WEBVIEW
                "external_browser" -> EXTERNAL_BROWSER
                else -> null
            }
        }
    }
}
