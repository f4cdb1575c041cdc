/*
 * Serves a one-currency store item in two forms, built either from explicit id, title and amount
 * values or from a JSON details string. Each getter prefers the parsed JSON when it exists and
 * otherwise returns the stored fields. The currency is fixed to KRW and the symbol to ₩, and there
 * is no description or icon.
 */
package com.galvano.platform.billing.model.item.info;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoOneStore extends AItemInfo{
    private String mProductId;
    private String mTitle;
    private double 	mPrice;

    private final JSONObject mParsedJson;
    private final String 	mOriginalJson;

    /**
     * This form leaves mParsedJson null, so the getters below fall through to these three fields.
     */
    public ItemInfoOneStore(final String productId, final String itemTitle, final double amount) {
        mOriginalJson = null;
        mParsedJson = null;

        mProductId = productId;
        mTitle = itemTitle;
        mPrice = amount;
    }

    /**
     * In this form the three plain fields stay unset, and every getter answers from the JSON
     * instead.
     */
    public ItemInfoOneStore(final String jsonItemDetails) throws JSONException {
        mOriginalJson = jsonItemDetails;
        mParsedJson = new JSONObject(mOriginalJson);
    }

    @Override
    public String getItemType() {
        return "inapp";
    }

    @Override
    public String getProductId() {
        // A non-null mParsedJson tells which constructor ran, and JSON values take priority
        // whenever it exists.
        if(null != mParsedJson){
            return mParsedJson.optString("productId");
        }
        return mProductId;
    }

    @Override
    public String getTitle() {
        if(null != mParsedJson){
            return mParsedJson.optString("title");
        }

        return mTitle;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public double getPrice() {
        if(null != mParsedJson){
            // optInt reads "price" as a whole number, so 1200 gives 1200.0. A fractional value
            // loses its fraction, and a missing key gives 0.
            return mParsedJson.optInt("price");
        }

        return mPrice;
    }

    @Override
    public String getCurrency() {
        return "KRW";
    }

    @Override
    public String getCurrencySymbol() {
        return "₩";
    }

    @Override
    public double getOriginalPrice() {
        return getPrice();
    }


    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public JSONObject getItemInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("title", getTitle());
            info.put("product_id", getProductId());
            info.put("price", getPrice());
            info.put("currency_symbol", getCurrencySymbol());
            info.put("currency", getCurrency());
        } catch (JSONException e) { }
        return info;
    }
}
