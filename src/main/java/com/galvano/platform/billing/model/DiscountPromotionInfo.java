/*
 * Read-only view of a product's discount and promotion pricing, parsed once from a JSON object in
 * the constructor. It holds three price pairs, each a numeric price with its display string, plus
 * three flags. Nested promotion and discount objects are kept when present and null otherwise.
 * toJson and toString turn the same fields back into JSON and a multi-line log string.
 */
package com.galvano.platform.billing.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPromotionInfo {
    private final String mDefaultDisplayPrice;
    private final double mDefaultOriginalProductPrice;
    private final String mDefaultOriginalDisplayPrice;
    private final double mDefaultProductPrice;
    private final DiscountInfo mDiscountInfo;
    private final boolean mIsExistCurrencyInfo;
    private final boolean mIsPromotionProduct;
    private final boolean mIsSaleOnPromotionDeactivated;
    private final String mOriginalDisplayPrice;
    private final double mOriginalPrice;
    private final Promotion mPromotion;

    /**
     * Missing keys never throw. optString gives "", which parseDouble turns into 0. Missing
     * booleans read as false. A promotion or discountInfo key that is absent or not an object
     * leaves its field null, which is why both getters are marked Nullable.
     */
    public DiscountPromotionInfo(JSONObject jObj) {
        mOriginalPrice = parseDouble(jObj.optString("originalProductPrice"));
        mOriginalDisplayPrice = jObj.optString("originalDisplayPrice");
        mDefaultProductPrice = parseDouble(jObj.optString("defaultProductPrice"));
        mDefaultDisplayPrice = jObj.optString("defaultDisplayPrice");
        mDefaultOriginalProductPrice = parseDouble(jObj.optString("defaultOriginalProductPrice"));
        mDefaultOriginalDisplayPrice = jObj.optString("defaultOriginalDisplayPrice");
        mIsPromotionProduct = jObj.optBoolean("isPromotionProduct");
        mIsExistCurrencyInfo = jObj.optBoolean("existCurrencyInfo");
        mIsSaleOnPromotionDeactivated = jObj.optBoolean("isSaleOnPromotionDeactivated");

        JSONObject promotionObj = jObj.optJSONObject("promotion");
        if (promotionObj != null) {
            mPromotion = new Promotion(promotionObj);
        } else {
            mPromotion = null;
        }

        JSONObject discountObj = jObj.optJSONObject("discountInfo");
        if (discountObj != null) {
            mDiscountInfo = new DiscountInfo(discountObj);
        } else {
            mDiscountInfo = null;
        }
    }

    /**
     * "1200.5" gives 1200.5, while "" or "abc" gives 0, so a price of 0 can also mean absent or
     * unparseable.
     */
    private double parseDouble(String sValue) {
        try {
            return Double.parseDouble(sValue);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getDefaultDisplayPrice() {
        return mDefaultDisplayPrice;
    }

    public String getDefaultOriginalDisplayPrice() {
        return mDefaultOriginalDisplayPrice;
    }

    public double getDefaultOriginalProductPrice() {
        return mDefaultOriginalProductPrice;
    }

    public double getDefaultProductPrice() {
        return mDefaultProductPrice;
    }

    @Nullable
    public DiscountInfo getDiscountInfo() {
        return mDiscountInfo;
    }

    public String getOriginalDisplayPrice() {
        return mOriginalDisplayPrice;
    }

    public double getOriginalPrice() {
        return mOriginalPrice;
    }

    @Nullable
    public Promotion getPromotion() {
        return mPromotion;
    }

    public boolean isExistCurrencyInfo() {
        return mIsExistCurrencyInfo;
    }

    public boolean isPromotionProduct() {
        return mIsPromotionProduct;
    }

    public boolean isSaleOnPromotionDeactivated() {
        return mIsSaleOnPromotionDeactivated;
    }

    /**
     * Scalar fields are always written. The nested objects are added only when non-null, by
     * re-parsing their toString output as JSON. A JSONException at any step returns the keys
     * written before it.
     */
    public JSONObject toJson() {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("original_price", mOriginalPrice);
            infoJson.put("originalDisplayPrice", mOriginalDisplayPrice);
            infoJson.put("defaultProductPrice", mDefaultProductPrice);
            infoJson.put("defaultDisplayPrice", mDefaultDisplayPrice);
            infoJson.put("defaultOriginalProductPrice", mDefaultOriginalProductPrice);
            infoJson.put("defaultOriginalDisplayPrice", mDefaultOriginalDisplayPrice);
            infoJson.put("isPromotionProduct", mIsPromotionProduct);
            infoJson.put("existCurrencyInfo", mIsExistCurrencyInfo);
            infoJson.put("isSaleOnPromotionDeactivated", mIsSaleOnPromotionDeactivated);

            if (mPromotion != null)
                infoJson.put("promotion", new JSONObject(mPromotion.toString()));

            if (mDiscountInfo != null)
                infoJson.put("discountInfo", new JSONObject(mDiscountInfo.toString()));
        } catch (JSONException e) {
        }

        return infoJson;
    }

    @NonNull
    @Override
    public String toString() {
        // Nested objects print through their own toString, or as the word null when absent.
        return "DiscountPromotionInfo {\n" +
                "    OriginalPrice = '" + mOriginalPrice + '\'' + "\n" +
                "    OriginalDisplayPrice = '" + mOriginalDisplayPrice + '\'' + "\n" +
                "    DefaultProductPrice = '" + mDefaultProductPrice + '\'' + "\n" +
                "    DefaultDisplayPrice = '" + mDefaultDisplayPrice + '\'' + "\n" +
                "    DefaultOriginalProductPrice = '" + mDefaultOriginalProductPrice + '\'' + "\n" +
                "    DefaultOriginalDisplayPrice = '" + mDefaultOriginalDisplayPrice + '\'' + "\n" +
                "    IsPromotionProduct = '" + mIsPromotionProduct + '\'' + "\n" +
                "    IsExistCurrencyInfo = '" + mIsExistCurrencyInfo + '\'' + "\n" +
                "    IsSaleOnPromotionDeactivated = '" + mIsSaleOnPromotionDeactivated + '\'' + "\n" +
                "    Promotion = " + (mPromotion == null ? "null" : mPromotion.toString()) + "\n" +
                "    DiscountInfo = " + (mDiscountInfo == null ? "null" : mDiscountInfo.toString()) + "\n" +
                "  }";
    }
}
