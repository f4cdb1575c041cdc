package com.galvano.platform.billing.model

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 유료 결제 모델 설정
 *
 * JSON의 use_market_api, external_exposure_type, payment_method_mode_type,
 * external_payment_launch_type 값으로 생성되며, 값이 없거나 알 수 없으면 기본값을 사용합니다.
 */
@Keep
data class MarketPaymentConfig(
    /** Market API 사용 여부 */
    val useMarketApi: Boolean,
    /** 외부 결제 노출 정책 */
    val externalExposureType: ExternalExposureType,
    /** 결제 수단 제공 방식 */
    val paymentMethodModeType: PaymentMethodModeType,
    /** 외부 결제 실행 방식 */
    val externalPaymentLaunchType: ExternalPaymentLaunchType
) {

    /**
     * A missing or non-boolean use_market_api reads as false. Each enum key falls back to the same
     * value DEFAULT uses, so an empty JSON object gives a config equal to DEFAULT.
     */
    constructor(keyInfo: JSONObject) : this(
        useMarketApi = keyInfo.optBoolean("use_market_api", false),
        externalExposureType = getEnumFromJson(
            obj = keyInfo,
            key = "external_exposure_type",
            parseDelegate = { ExternalExposureType.fromString(it) },
            default = ExternalExposureType.NONE
        ),
        paymentMethodModeType = getEnumFromJson(
            obj = keyInfo,
            key = "payment_method_mode_type",
            parseDelegate = { PaymentMethodModeType.fromString(it) },
            default = PaymentMethodModeType.IN_APP_ONLY
        ),
        externalPaymentLaunchType = getEnumFromJson(
            obj = keyInfo,
            key = "external_payment_launch_type",
            parseDelegate = { ExternalPaymentLaunchType.fromString(it) },
            default = ExternalPaymentLaunchType.IN_APP_WEBVIEW
        )
    )

    companion object {
        private const val TAG = "MarketPaymentConfig"

        /**
         * key의 문자열 값을 parseDelegate로 변환하고, 변환할 수 없으면 default를 반환합니다.
         */
        private fun <T : Any> getEnumFromJson(
            obj: JSONObject,
            key: String,
            parseDelegate: (String) -> T?,
            default: T
        ): T {
            // optString returns an empty string for a missing key, and every fromString maps that
            // to null. Any unmatched value therefore yields default and never throws.
            val value = obj.optString(key)
            return parseDelegate(value) ?: default
        }

        /**
         * 기본 설정값
         */
        @JvmField
        val DEFAULT = MarketPaymentConfig(
            useMarketApi = false,
            externalExposureType = ExternalExposureType.NONE,
            paymentMethodModeType = PaymentMethodModeType.IN_APP_ONLY,
            externalPaymentLaunchType = ExternalPaymentLaunchType.IN_APP_WEBVIEW
        )
    }
}
