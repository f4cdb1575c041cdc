/*
 * Reads a SKU-details JSON string whose prices are stored as integer micros, so getPrice and
 * getOriginalPrice divide by one million instead of parsing display text. The item type is taken
 * from the data instead of being fixed. The currency symbol is still derived from the formatted
 * "price" string. getItemInfo gathers all getters into a new JSONObject.
 */
package com.galvano.platform.billing.model.item.info;

import com.galvano.platform.billing.internal.BillingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoGoogle extends AItemInfo {
    private final JSONObject mParsedJson;
    private final String 	mOriginalJson;
    private String mCurrencySymbol;
    public ItemInfoGoogle(final String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(mOriginalJson);
    }

    @Override
    public String getProductId() {
        return mParsedJson.optString("productId");
    }

    @Override
    public String getItemType() {
        // The type comes from the JSON "type" field, so it can be any value the store sends, not
        // only "inapp".
        return mParsedJson.optString("type");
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
        // The price is in micros, so 990000 becomes 0.99. A missing or non-numeric field makes
        // optLong return 0, which gives 0.0.
        return mParsedJson.optLong("price_amount_micros")/1000000.0;
    }

    @Override
    public String getCurrency() {
        return mParsedJson.optString("price_currency_code");
    }

    @Override
    public String getCurrencySymbol() {
        return BillingUtils.GetCurrencySymbol(mParsedJson.optString("price"));
    }

    @Override
    public double getOriginalPrice() {
        // has() is used so that an absent original price falls back to the current price rather
        // than to optLong's default of 0.
        if(mParsedJson.has("original_price_micros"))
            return mParsedJson.optLong("original_price_micros")/1000000.0;
        else
            return getPrice();
    }

    @Override
    public String getIconUrl() {
        return mParsedJson.optString("iconUrl");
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
}
