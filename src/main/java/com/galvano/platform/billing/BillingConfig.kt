/*
 * Holds a user key, a country code and a flag, built directly, through a fluent Builder, or from a
 * JSON string whose keys are passed to the Builder's setters before build() is called.
 */
package com.galvano.platform.billing

import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject

/**
 * 빌링 설정 데이터 클래스
 *
 * @property customUserKey 커스텀 유저 키
 * @property customCountryCode 커스텀 국가 코드
 * @property useJoypleBillingConfig Joyple 빌링 설정 사용 여부 (기본값: true)
 */
data class BillingConfig(
    val customUserKey: String = "",
    val customCountryCode: String = "",
    val useJoypleBillingConfig: Boolean = true
) {

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        @JvmStatic
        fun builder(jsonInfo: String): Builder {
            // Any parse failure, such as malformed JSON, is logged with the raw input and yields
            // an empty Builder, so callers always get a Builder back.
            return try {
                val json = JSONObject(jsonInfo)
                Builder().apply {
                    customUserKey(json.optString("custom_user_key", ""))
                    customCountryCode(json.optString("custom_country_code", ""))
                    // The JSON key differs from the property name, and a missing key gives true.
                    useJoypleBillingConfig(json.optBoolean("use_joyple_payment_config", true))
                }
            } catch (e: Exception) {
                JoypleLogger.e(e, "BillingConfig.builder - invalid json format: $jsonInfo")
                Builder()
            }
        }
    }

    class Builder {
        private var customUserKey: String = ""
        private var customCountryCode: String = ""
        /**
         * Starts at false, so an empty or fallback Builder builds false even though the
         * constructor's default is true.
         */
        private var useJoypleBillingConfig: Boolean = false

        fun customUserKey(value: String) = apply { customUserKey = value }

        fun customCountryCode(value: String) = apply { customCountryCode = value }

        fun useJoypleBillingConfig(value: Boolean) = apply { useJoypleBillingConfig = value }

        fun build(): BillingConfig {
            return BillingConfig(
                customUserKey = customUserKey,
                customCountryCode = customCountryCode,
                useJoypleBillingConfig = useJoypleBillingConfig
            )
        }
    }
}
