package com.galvano.platform.billing.model

import org.json.JSONObject

/**
 * 프로모션
 * @param mRawData 원본 데이터
 */
class Promotion(
    private val mRawData: JSONObject
) {
    /**
     * 원본 데이터
     */
    val rawData: JSONObject
        get() = mRawData

    /**
     * 프로모션 고유 id.
     */
    val promotionId: Long = mRawData.optLong("promotion_id")

    /**
     * 프로모션 적용 시작 unix 타임스탬프.
     */
    val startDate: Long = mRawData.optLong("start_date")

    /**
     * 프로모션 적용 종료 unix 타임스탬프
     */
    val endDate: Long = mRawData.optLong("end_date")

    /**
     * 프로모션 제목
     */
    val title: String = mRawData.optString("title")

    /**
     * 프로모션 본문
     */
    val message: String = mRawData.optString("message")

    /**
     * 프로모션 대상 타입
     *
     * [TargetType]
     */
    val targetType: TargetType = TargetType.fromString(mRawData.optString("target_type"))

    /**
     * 조건 타입
     *
     * [PromotionConditionType]
     */
    val conditionType: PromotionConditionType = PromotionConditionType.fromString(mRawData.optString("condition_type"))

    /**
     * 프로모션 가격
     */
    val discountAmount: Double = mRawData.optDouble("discount_amount")

    /**
     * 프로모션 기본 가격
     */
    val defaultDiscountAmount: Double = mRawData.optDouble("default_discount_amount")

    /**
     * 프로모션 가격 (Display)
     */
    val discountDisplayPrice: String = mRawData.optString("discount_display_price")

    /**
     * 프로모션 기본 가격 (Display)
     */
    val defaultDiscountDisplayPrice: String = mRawData.optString("default_discount_display_price")

    /**
     * 프로모션 적용 조건
     */
    val condition: PromotionCondition? = mRawData.optJSONObject("condition")?.let { PromotionCondition(it) }

    /**
     * All fields are read once at construction. Absent keys give 0 for the Long fields, NaN for
     * the Double amounts and "" for the text fields. An unknown target_type falls back to USERKEY,
     * and an unknown condition_type to PURCHASE_LIMIT.
     */
    override fun toString(): String {
        return try {
            // Indents nested JSON by 4 spaces for readability.
            mRawData.toString(4)
        } catch (e: Exception) {
            // Falls back to the compact one-line form if pretty printing fails.
            mRawData.toString()
        }
    }
}
