/*
 * Builds a fixed product description from a JSON object of product fields. Text fields are read
 * with optString, and the price and reward amounts are parsed into doubles that fall back to 0
 * when they cannot be parsed. The display price depends on the DiscountPromotionInfo built from
 * the same JSON: its currency check decides whether the JSON's displayPrice or the promotion's
 * default string is kept. The icon URL and the item type are constants.
 */
package com.galvano.platform.billing.pg.galvano.model;

import org.json.JSONObject;

import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.DiscountPromotionInfo;

/**
 * joyple item info model class
 */
public class GalvanoItemInfo extends AItemInfo {
    private final String mProductId;
    private final String mTitle;
    private final String mDescription;
    private final String mCurrency;
    private final String mCurrencySymbol;
    private final double mPrice;
    private final double mRewardPoints;
    private final double mRewardBonusPoints;
    private final DiscountPromotionInfo mDiscountPromotionInfo;
    private final String mDisplayPrice;

    public GalvanoItemInfo(JSONObject resultJson) {
        mProductId = resultJson.optString("productId");
        mTitle = resultJson.optString("productName");
        mDescription = resultJson.optString("productDescription");
        mCurrency = resultJson.optString("currencyCode");
        mCurrencySymbol = resultJson.optString("currencySymbol");
        // optString gives "" for a missing key, and parseDouble turns that into 0, so an absent or
        // malformed "productPrice" reads as a price of 0.
        mPrice = parseDouble(resultJson.optString("productPrice"));
        mRewardPoints = parseDouble(resultJson.optString("rewardPoints"));
        mRewardBonusPoints = parseDouble(resultJson.optString("rewardBonusPoints"));
        mDiscountPromotionInfo = new DiscountPromotionInfo(resultJson);
        // The promotion must be built first because it picks the display price: with currency info
        // present, the server's displayPrice string is used, otherwise the promotion's default
        // display price.
        if (mDiscountPromotionInfo.isExistCurrencyInfo()) {
            mDisplayPrice = resultJson.optString("displayPrice");
        } else {
            mDisplayPrice = mDiscountPromotionInfo.getDefaultDisplayPrice();
        }
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects, such as "" or "1,200", so a bad amount
     * becomes zero instead of failing the constructor.
     */
    private double parseDouble(String price) {
        double result = 0D;
        try {
            result = Double.parseDouble(price);
        } catch (NumberFormatException ignore) {
        }
        return result;
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    @Override
    public String getDisplayPrice() {
        return mDisplayPrice;
    }

    @Override
    public double getPrice() {
        return mPrice;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getItemType() {
        return "inapp";
    }

    @Override
    public double getRewardPoints() {
        return mRewardPoints;
    }

    @Override
    public double getRewardBonusPoints() {
        return mRewardBonusPoints;
    }

    @Override
    public DiscountPromotionInfo getDiscountPromotionInfo() {
        return mDiscountPromotionInfo;
    }
}
