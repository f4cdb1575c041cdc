/*
 * Maps condition names to ConditionType values regardless of case; null or unknown names become
 * DISCOUNT_POLICY.
 */
package com.galvano.platform.billing.model

enum class ConditionType {
    DISCOUNT_POLICY,
    PROMOTION_DISCOUNT,
    IAP_COUPON_DISCOUNT;

    companion object {
        @JvmStatic
        fun fromString(value: String?): ConditionType {
            return values().find { it.name.equals(value, ignoreCase = true) } ?: DISCOUNT_POLICY
        }
    }
}
