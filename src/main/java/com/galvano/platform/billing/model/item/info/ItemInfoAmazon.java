/*
 * Wraps an item-detail JSON string in the shape of AItemInfo, reading fields with optString so
 * absent keys give empty strings rather than errors. The string is parsed once in the constructor,
 * and a malformed one fails there with JSONException. Price comes from the display string in
 * "price", which is filtered and then parsed. getItemInfo gathers the getters into a fresh
 * JSONObject for callers.
 */
package com.galvano.platform.billing.model.item.info;

import com.galvano.platform.billing.internal.BillingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoAmazon extends AItemInfo {
    private final JSONObject mParsedJson;
    private final String 	mOriginalJson;

    public ItemInfoAmazon(String jsonItemDetails) throws JSONException {
        mOriginalJson = jsonItemDetails;
        // Parsing here means every getter works on the same parsed object and never re-parses.
        mParsedJson = new JSONObject(mOriginalJson);
    }

    @Override
    public String getItemType() {
        // Fixed type: every item built by this class reports "inapp".
        return "inapp";
    }

    @Override
    public String getProductId() {
        return mParsedJson.optString("sku");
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
            // The display price is filtered by the private getPrice(String) overload and then
            // parsed. For example "$1,200" becomes "1200" and then 1200.0. A missing key gives "",
            // which makes parseDouble throw, so the result is 0.0.
            return Double.parseDouble(getPrice(mParsedJson.optString("price")));
        }catch(NumberFormatException e) {
            return 0.00;
        }
    }

    @Override
    public String getCurrency() {
        // No currency code is read from this JSON, so callers get an empty string here and must
        // use getCurrencySymbol instead.
        return "";
    }

    @Override
    public String getCurrencySymbol() {
        return BillingUtils.GetCurrencySymbol(mParsedJson.optString("price"));
    }

    @Override
    public double getOriginalPrice() {
        return getPrice();
    }

    @Override
    public String getIconUrl() {
        return mParsedJson.optString("smallIconUrl");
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
            info.put("original_price", getOriginalPrice());
            info.put("product_icon_url", getIconUrl());
        } catch (JSONException e) { }
        return info;
    }

    private String getPrice(String priceText) {
        // Removes every character outside the class, which keeps digits, ASCII letters,
        // whitespace, dots and the listed extra characters. If any letters are left over,
        // parseDouble fails and getPrice reports 0.0.
        return priceText.replaceAll("[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s.]",  "");
    }
}
