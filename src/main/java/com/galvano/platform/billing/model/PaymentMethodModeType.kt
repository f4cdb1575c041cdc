package com.galvano.platform.billing.model

import androidx.annotation.Keep

/**
 * 결제 수단 제공 방식을 나타내는 enum
 *
 * payment_method_mode_type 값에 매핑됩니다.
 */
@Keep
enum class PaymentMethodModeType {
    /** 인앱 결제만 제공 */
    IN_APP_ONLY,

    /** 외부 결제만 제공 */
    EXTERNAL_ONLY,

    /** 인앱 + 외부 결제 모두 제공 */
    IN_APP_AND_EXTERNAL;

    companion object {
        /**
         * Exact lowercase match only. Null, an empty string or an unknown value returns null, so
         * MarketPaymentConfig falls back to IN_APP_ONLY.
         */
        fun fromString(value: String?): PaymentMethodModeType? {
            if (value.isNullOrEmpty()) return null
            return when (value) {
                "in_app_only" -> IN_APP_ONLY
                "external_only" -> EXTERNAL_ONLY
                "in_app_and_external" -> IN_APP_AND_EXTERNAL
                else -> null
            }
        }
    }
}
