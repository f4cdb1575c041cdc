package com.galvano.platform.billing.model

/**
 * 프로모션 조건 반복 유형
 */
enum class PromotionPeriodicType {
    /**
     * 반복 없음
     */
    NONE,
    /**
     * 매일
     */
    DAILY,
    /**
     * 매주
     */
    WEEKLY,
    /**
     * 매월
     */
    MONTHLY;

    companion object {
        /**
         * 문자열을 [PromotionPeriodicType]로 변환
         * @param value 변환할 문자열
         * @return [PromotionPeriodicType] 또는 [NONE]
         */
        @JvmStatic
        fun fromString(value: String?): PromotionPeriodicType {
            // Case-insensitive, so "weekly" gives WEEKLY. Any type not listed here, including ones
            // added later on the server side, becomes NONE until this enum is extended.
            return PromotionPeriodicType.entries.find { it.name.equals(value, ignoreCase = true) } ?: PromotionPeriodicType.NONE
        }
    }
}
