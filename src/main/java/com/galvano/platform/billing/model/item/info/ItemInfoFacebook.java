/*
 * Adapts a JSONObject that the caller already parsed to AItemInfo, reading keys such as
 * "productID", "priceCurrencyCode" and "imageURI". Unlike the string-based adapters, this one
 * keeps the caller's object itself rather than parsing a copy, so later changes to it show through
 * the getters. Price is taken by stripping the "price" string down to digits and dots, and
 * getItemInfo collects all getters, currency included.
 */
package com.galvano.platform.billing.model.item.info;

import com.galvano.platform.billing.internal.BillingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoFacebook extends AItemInfo {
    private final JSONObject mParsedJson;
    private final String 	mOriginalJson;

    public ItemInfoFacebook(final JSONObject facebookItemInfoJson)
    {
        // The string form is captured once at construction, so it does not follow later edits to
        // the shared object.
        mOriginalJson = facebookItemInfoJson.toString();
        mParsedJson = facebookItemInfoJson;
    }

    @Override
    public String getItemType() {
        return "inapp";
    }

    @Override
    public String getProductId() {
        return mParsedJson.optString("productID");
    }

    @Override
    public String getTitle() {
        return mParsedJson.optString("title");
    }

    @Override
    public String getDescription() {
        return mParsedJson.optString("description");
    }

    @Override
    public double getPrice() {
        try {
            // For example "$1,299.00" is reduced to "1299.00", which gives 1299.0. An empty or
            // absent price makes parseDouble throw, and the result is 0.0. A string holding two
            // dots also ends up as 0.0.
            return Double.parseDouble(getPrice(mParsedJson.optString("price")));
        }catch(NumberFormatException e) {
            return 0.00;
        }
    }

    @Override
    public String getCurrency() {
        return mParsedJson.optString("priceCurrencyCode");
    }

    @Override
    public String getCurrencySymbol() {
        return BillingUtils.GetCurrencySymbol(mParsedJson.optString("price"));
    }

    @Override
    public double getOriginalPrice() {
        // No separate original price exists in this data, so it always equals the current price.
        return getPrice();
    }

    @Override
    public String getIconUrl() {
        return mParsedJson.optString("imageURI");
    }

    @Override
    public JSONObject getItemInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("title", getTitle());
            info.put("description", getDescription());
            info.put("product_id", getProductId());
            info.put("price", getPrice());
            info.put("currency_symbol", getCurrencySymbol());
            info.put("currency", getCurrency());
            info.put("original_price", getOriginalPrice());
            info.put("product_icon_url", getIconUrl());
        } catch (JSONException e) { }
        return info;
    }

    private String getPrice(String priceText) {
        // Only digits and '.' survive. Currency signs, thousands separators and spaces are all
        // dropped before parsing.
        return priceText.replaceAll("[^0-9.]",  "");
    }
}
