/*
 * Wraps a discount JSON object and reads each field once, at construction, into read-only
 * properties. Optional policy, promotion and coupon blocks become nested objects. Condition names
 * become ConditionType values. Missing numbers fall back to org.json's opt defaults: NaN for
 * doubles and 0 for longs. Each toString prints the raw JSON indented and falls back to the
 * compact form if that throws.
 */
package com.galvano.platform.billing.model

import org.json.JSONObject

class DiscountInfo(private val mRawData: JSONObject) {
    /**
     * Product-level policy block: its dates default to 0 when absent, and its percent and amounts
     * default to NaN.
     */
    class ProductDiscountPolicy(private val rawData: JSONObject) {
        val startDate: Long = rawData.optLong("start_date")
        val endDate: Long = rawData.optLong("end_date")
        val discountPercent: Double = rawData.optDouble("discount_percent")
        val discountAmount: Double = rawData.optDouble("discount_amount")
        val defaultDiscountAmount: Double = rawData.optDouble("default_discount_amount")
        val discountDisplayPrice: String = rawData.optString("discount_display_price")
        val defaultDiscountDisplayPrice: String = rawData.optString("default_discount_display_price")

        override fun toString(): String {
            return try {
                // toString(4) indents by four spaces and is declared to throw JSONException, so
                // the catch returns the single-line form instead.
                rawData.toString(4)
            } catch (e: Exception) {
                rawData.toString()
            }
        }
    }

    /**
     * Coupon block with the same amount and price fields as the policy block, plus a coupon id and
     * registration and expiration timestamps.
     */
    class IapDiscountCoupon(private val rawData: JSONObject) {
        val couponId: Long = rawData.optLong("coupon_id")
        val registrationDate: Long = rawData.optLong("registration_date")
        val expirationDate: Long = rawData.optLong("expiration_date")
        val discountPercent: Double = rawData.optDouble("discount_percent")
        val discountAmount: Double = rawData.optDouble("discount_amount")
        val defaultDiscountAmount: Double = rawData.optDouble("default_discount_amount")
        val discountDisplayPrice: String = rawData.optString("discount_display_price")
        val defaultDiscountDisplayPrice: String = rawData.optString("default_discount_display_price")

        override fun toString(): String {
            return try {
                rawData.toString(4)
            } catch (e: Exception) {
                rawData.toString()
            }
        }
    }

    /**
     * Returns the wrapped object itself; the properties below were read at construction, so later
     * changes to it do not update them.
     */
    val rawData: JSONObject
        get() = mRawData

    /**
     * A key that is missing or not numeric yields NaN here, so callers should check isNaN before
     * doing arithmetic.
     */
    val discountPercent: Double = mRawData.optDouble("discount_percent")
    val discountPrice: Double = mRawData.optDouble("discount_price")
    val defaultDiscountPrice: Double = mRawData.optDouble("default_discount_price")
    val discountDisplayPrice: String = mRawData.optString("discount_display_price")
    val defaultDiscountDisplayPrice: String = mRawData.optString("default_discount_display_price")
    val discountedPrice: Double = mRawData.optDouble("discounted_price")
    val defaultDiscountedPrice: Double = mRawData.optDouble("default_discounted_price")
    val discountedDisplayPrice: String = mRawData.optString("discounted_display_price")
    val defaultDiscountedDisplayPrice: String = mRawData.optString("default_discounted_display_price")
    /**
     * Each nested block stays null when its key is absent or its value is not a JSON object.
     */
    val productDiscountPolicy: ProductDiscountPolicy? = mRawData.optJSONObject("product_discount_policy")?.let { ProductDiscountPolicy(it) }
    val promotionDiscount: Promotion? = mRawData.optJSONObject("promotion_discount")?.let { Promotion(it) }
    val iapDiscountCoupon: IapDiscountCoupon? = mRawData.optJSONObject("iap_discount_coupon")?.let { IapDiscountCoupon(it) }
    /**
     * Entries are mapped in array order, and each unknown one becomes DISCOUNT_POLICY, so ["foo",
     * "discount_policy"] gives two DISCOUNT_POLICY entries; a missing array gives an empty list.
     */
    val conditionTypes: List<ConditionType> = mutableListOf<ConditionType>().also { list ->
        mRawData.optJSONArray("condition_types")?.let { array ->
            for (i in 0 until array.length()) {
                list.add(ConditionType.fromString(array.optString(i)))
            }
        }
    }

    override fun toString(): String {
        return try {
            mRawData.toString(4)
        } catch (e: Exception) {
            mRawData.toString()
        }
    }
}
