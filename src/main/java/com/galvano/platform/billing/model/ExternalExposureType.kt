package com.galvano.platform.billing.model

import androidx.annotation.Keep

/**
 * 외부 결제 노출 정책을 나타내는 enum
 *
 * external_exposure_type 값에 매핑됩니다.
 */
@Keep
enum class ExternalExposureType {
    /** 외부 결제 오퍼 노출 */
    EXTERNAL_OFFERS,

    /** 외부 콘텐츠 링크 노출 */
    EXTERNAL_CONTENT_LINKS,

    /** 외부 결제 수단 노출 */
    EXTERNAL_PAYMENT_LINKS,

    /** 외부 결제/링크 미노출 */
    NONE;

    companion object {
        /**
         * Matches only the exact lowercase value. Null, an empty string, different casing or an
         * unknown value all return null, so the caller supplies the fallback.
         */
        fun fromString(value: String?): ExternalExposureType? {
            if (value.isNullOrEmpty()) return null
            return when (value) {
                "external_offers" -> EXTERNAL_OFFERS
                "external_payment_links" -> EXTERNAL_PAYMENT_LINKS
                "external_content_links" -> EXTERNAL_CONTENT_LINKS
                "none" -> NONE
                else -> null
            }
        }
    }
}
