package com.galvano.platform.billing.model

import org.json.JSONObject

/**
 * 프로보션 적용 조건
 *
 * @param mRawData 원본 데이터
 */
class PromotionCondition(
    private val mRawData: JSONObject
) {
    /**
     * 원본 데이터
     */
    val rawData: JSONObject
        get() = mRawData

    /**
     * 할인 판매
     */
    val productDiscount: ProductDiscount? = mRawData.optJSONObject("product_discount")?.let { ProductDiscount(it) }
    /**
     * 구매 수량 제한
     */
    val purchaseLimit: PurchaseLimit? = mRawData.optJSONObject("purchase_limit")?.let { PurchaseLimit(it) }

    /**
     * product_discount and purchase_limit are each null when absent or not an object. Both may be
     * present at once.
     */
    override fun toString(): String {
        return try {
            // Indents nested JSON by 4 spaces. Kotlin does not force handling of the checked
            // JSONException, hence the explicit catch.
            mRawData.toString(4)
        } catch (e: Exception) {
            mRawData.toString()
        }
    }

    /**
     * 할인 판매
     *
     * @param rawData 원본 데이터
     */
    class ProductDiscount(
        private val rawData: JSONObject
    ) {
        /**
         * 최대 판매 수량
         */
        val totalQuantity: Int = rawData.optInt("total_quantity")

        /**
         * 기준 시간 (초 단위)
         */
        val referenceTimeInSeconds: Long = rawData.optLong("reference_time_in_seconds")

        /**
         * 할인률 (%)
         *
         * 예: 50 이라면 50% 할인
         */
        val discountPercent: Double = rawData.optDouble("discount_percent")

        /**
         * 플랫폼 및 기기 유형 (iOS, Android, Aos, etc…)
         */
        val platformDeviceType: String = rawData.optString("platform_device_type")
        /**
         * 주기 유형 (None, Daily, Weekly, Monthly …., 추가될 수 있음)
         * [PromotionPeriodicType]
         */
        val promotionPeriodicType: PromotionPeriodicType = PromotionPeriodicType.fromString(rawData.optString("promotion_periodic_type"))

        /**
         * Absent keys give totalQuantity 0, referenceTimeInSeconds 0, discountPercent NaN,
         * platformDeviceType "" and promotionPeriodicType NONE. A NaN percent must be checked
         * before computing a price.
         */
        override fun toString(): String {
            return try {
                rawData.toString(4)
            } catch (e: Exception) {
                rawData.toString()
            }
        }
    }

    /**
     * 구매 수량 제한
     *
     * @param rawData 원본 데이터
     */
    class PurchaseLimit(
        val rawData: JSONObject
    ) {
        /**
         * 누적 구매 제한 수량
         */
        val totalQuantity: Int = rawData.optInt("total_quantity")

        /**
         * 누적 구매 제한 수량의 기준 시간 (초 단위)
         */
        val referenceTimeInSeconds: Long = rawData.optLong("reference_time_in_seconds")
        /**
         * 주기 유형 / None, Daily, Weekly, Monthly …., 추가될 수 있음
         * [PromotionPeriodicType]
         */
        val promotionPeriodicType: PromotionPeriodicType = PromotionPeriodicType.fromString(rawData.optString("promotion_periodic_type"))

        /**
         * Absent keys give totalQuantity 0 and referenceTimeInSeconds 0. An unknown or missing
         * periodic type becomes NONE.
         */
        override fun toString(): String {
            return try {
                rawData.toString(4)
            } catch (e: Exception) {
                rawData.toString()
            }
        }
    }
}
