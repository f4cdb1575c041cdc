/*
 * Builds an AItemInfo from a platform product JSONObject whose price lives inside the
 * "publications" array. The price is computed once in the constructor and cached in mPrice, while
 * the other fields are read live with optString. No symbol or icon is available, so those getters
 * return empty strings, and getItemInfo leaves those keys out.
 */
package com.galvano.platform.billing.model.item.info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoJoyple extends AItemInfo {
    private final JSONObject mOriginalJson;
    /**
     * Stays at its default of 0.0 when there are no publications, and is set to 0.0 when the price
     * text is not numeric.
     */
    private double			 mPrice;

    public ItemInfoJoyple(JSONObject jsonObj) {
        mOriginalJson = jsonObj;
        try
        {
            JSONArray publishArr = mOriginalJson.optJSONArray("publications");
            // Only the first publication's "productPrice" is used, and any later entries are
            // ignored. For example a value of "3300" gives 3300.0.
            if(publishArr != null && publishArr.length() > 0) {
                mPrice = Double.parseDouble(publishArr.optJSONObject(0).optString("productPrice"));
            }
        } catch (NumberFormatException e) {
            mPrice = 0.00;
        }

    }

    @Override
    public String getItemType() {
        return "inapp";
    }

    @Override
    public String getProductId() {
        return mOriginalJson.optString("productId");
    }

    @Override
    public String getTitle() {
        return mOriginalJson.optString("defaultProductName");
    }

    @Override
    public String getDescription() {
        return mOriginalJson.optString("defaultProductDescription");
    }

    @Override
    public double getPrice() {
        return mPrice;
    }

    @Override
    public String getCurrency() {
        return mOriginalJson.optString("defaultCurrency");
    }

    @Override
    public String getCurrencySymbol() {
        return "";
    }

    @Override
    public double getOriginalPrice() {
        // No separate original price is stored, so this returns the same cached value as getPrice.
        return mPrice;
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
            info.put("description", getDescription());
            info.put("product_id", getProductId());
            info.put("price", getPrice());
            info.put("currency", getCurrency());
        } catch (JSONException e) { }
        return info;
    }
}
