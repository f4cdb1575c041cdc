package com.galvano.platform.billing.model

/**
 * 프로모션 조건 타입
 */
enum class PromotionConditionType {
    /**
     * 구매수 제한
     */
    PURCHASE_LIMIT,
    /**
     * 할인
     */
    PRODUCT_DISCOUNT;

    companion object {
        /**
         * 문자열을 [PromotionConditionType]로 변환
         * @param value 변환할 문자열
         * @return [PromotionConditionType] 또는 [PURCHASE_LIMIT]
         */
        @JvmStatic
        fun fromString(value: String?): PromotionConditionType {
            // Null, empty and unknown values all map to PURCHASE_LIMIT, so a missing
            // condition_type cannot be told apart from an explicit one.
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: PURCHASE_LIMIT
        }
    }
}
