/*
 * Describes one product purchase as a data class with nine fields, plus a Builder that collects
 * them one setter at a time. Three companion entry points start a Builder empty, from a JSON
 * string, or from an existing request. Each setter returns the same Builder, so calls chain and
 * end in build(), which copies the current values into a new immutable PurchaseRequest.
 * getItemType derives a type string from the subscription flag.
 */
package com.galvano.platform.billing

import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject

/**
 * 상품 구매 요청 데이터 클래스
 *
 * @property productId 상품 ID (필수)
 * @property productName 상품 이름
 * @property packageKind 패키지 종류
 * @property productPrice 상품 가격
 * @property isSubscription 구독 상품 여부
 * @property developerPayload 개발자 페이로드
 * @property externalBenefitBadge 외부 혜택 뱃지
 * @property externalBenefitDescription 외부 혜택 설명
 * @property isExternalPaymentForced 외부 결제만 허용 (Google: 외부 결제가 불가하면 -3124)
 */
data class PurchaseRequest(
    val productId: String,
    val productName: String = "",
    val packageKind: String = "",
    val productPrice: Int = 0,
    val isSubscription: Boolean = false,
    val developerPayload: String = "",
    val externalBenefitBadge: String = "",
    val externalBenefitDescription: String = "",
    val isExternalPaymentForced: Boolean = false
) {
    /**
     * 상품 타입
     */
    fun getItemType(): String {
        // For example, isSubscription = true gives "subs", and every other request gives "inapp".
        return if (isSubscription) "subs" else "inapp"
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        @JvmStatic
        fun builder(jsonInfo: String): Builder {
            // If JSONObject rejects the input, the error and raw string are logged and an empty
            // Builder is returned, so building it yields a request with an empty productId rather
            // than throwing.
            return try {
                val json = JSONObject(jsonInfo)
                Builder().apply {
                    // A missing key leaves the string fields as empty strings, and nothing here
                    // checks that product_id is present.
                    productId(json.optString("product_id"))
                    productName(json.optString("product_name"))
                    packageKind(json.optString("package_kind"))
                    // Missing keys fall back to 0 and false here, matching the Builder's own
                    // starting values.
                    productPrice(json.optInt("product_price", 0))
                    isSubscription(json.optBoolean("is_subscription", false))
                    developerPayload(json.optString("developer_payload"))
                    externalBenefitBadge(json.optString("external_benefit_badge"))
                    externalBenefitDescription(json.optString("external_benefit_description"))
                    isExternalPaymentForced(json.optBoolean("is_external_payment_forced", false))
                }
            } catch (e: Exception) {
                JoypleLogger.e(e, "PurchaseRequest.builder - invalid json format: $jsonInfo")
                Builder()
            }
        }

        /**
         * Pairs with build() to make a changed copy, e.g. builder(req).productPrice(1200).build()
         * keeps the other eight fields of req.
         */
        @JvmStatic
        fun builder(base: PurchaseRequest): Builder {
            // Copies all nine fields so a caller can change one and rebuild. A field added to the
            // class has to be added here too.
            return Builder().apply {
                productId(base.productId)
                productName(base.productName)
                packageKind(base.packageKind)
                productPrice(base.productPrice)
                isSubscription(base.isSubscription)
                developerPayload(base.developerPayload)
                externalBenefitBadge(base.externalBenefitBadge)
                externalBenefitDescription(base.externalBenefitDescription)
                isExternalPaymentForced(base.isExternalPaymentForced)
            }
        }
    }

    class Builder {
        /**
         * Starts empty and build() does not check it, so a request built without calling
         * productId() carries an empty ID.
         */
        private var productId: String = ""
        private var productName: String = ""
        private var packageKind: String = ""
        private var productPrice: Int = 0
        private var isSubscription: Boolean = false
        private var developerPayload: String = ""
        private var externalBenefitBadge: String = ""
        private var externalBenefitDescription: String = ""
        private var isExternalPaymentForced: Boolean = false

        /**
         * Each call overwrites the field, so when a setter is called twice the last value wins.
         */
        fun productId(value: String) = apply { productId = value }

        fun productName(value: String) = apply { productName = value }

        fun packageKind(value: String) = apply { packageKind = value }

        fun productPrice(value: Int) = apply { productPrice = value }

        fun isSubscription(value: Boolean) = apply { isSubscription = value }

        fun developerPayload(value: String) = apply { developerPayload = value }

        fun externalBenefitBadge(value: String) = apply { externalBenefitBadge = value }

        fun externalBenefitDescription(value: String) = apply { externalBenefitDescription = value }

        fun isExternalPaymentForced(value: Boolean) = apply { isExternalPaymentForced = value }

        /**
         * Calling build() again after more setter calls produces a separate request, and requests
         * already built keep their values.
         */
        fun build(): PurchaseRequest {
            return PurchaseRequest(
                productId = productId,
                productName = productName,
                packageKind = packageKind,
                productPrice = productPrice,
                isSubscription = isSubscription,
                developerPayload = developerPayload,
                externalBenefitBadge = externalBenefitBadge,
                externalBenefitDescription = externalBenefitDescription,
                isExternalPaymentForced = isExternalPaymentForced
            )
        }
    }
}
