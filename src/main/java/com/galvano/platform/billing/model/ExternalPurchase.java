/*
 * Describes a purchase made outside the normal request flow by its product id, item type and
 * original JSON. It is built either from an APurchase or from raw values. The product id decides
 * the purchase type, which getInfoJson reports along with the id and item type.
 */
package com.galvano.platform.billing.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalPurchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mProductId;
    private ePurchaseType mPurchaseType = ePurchaseType.GOOGLE_PROMOTION;

    public ExternalPurchase(APurchase purchase) {
        // A product id containing ".rew", such as "gem.rew100", becomes the point type. Any other
        // id becomes the promotion type.
        if (purchase.getProductId().contains(".rew")) {
            mPurchaseType = ePurchaseType.GOOGLE_POINT;
        } else {
            mPurchaseType = ePurchaseType.GOOGLE_PROMOTION;
        }

        mProductId = purchase.getProductId();
        mItemType = purchase.getItemType();
        mOriginalJson = purchase.getOriginalJsonStr();
    }

    /**
     * Sets only the point case and leaves the field's promotion default otherwise, which gives the
     * same result as the other constructor.
     */
    public ExternalPurchase(String productId, String itemType, String originalJsonStr) {
        if (productId.contains(".rew")) {
            mPurchaseType = ePurchaseType.GOOGLE_POINT;
        }

        mProductId = productId;
        mItemType = itemType;
        mOriginalJson = originalJsonStr;
    }

    /**
     * The original JSON is not included. A JSONException returns whichever keys were put.
     */
    public JSONObject getInfoJson() {
        JSONObject infoJson = new JSONObject();

        try {
            infoJson.put("purchase_type", mPurchaseType.name());
            infoJson.put("product_id", mProductId);
            infoJson.put("item_type", mItemType);
        } catch (JSONException e) {
        }

        return infoJson;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getProductId() {
        return mProductId;
    }

    public ePurchaseType getmPaymentType() {
        return mPurchaseType;
    }

    public enum ePurchaseType {
        GOOGLE_PROMOTION,
        GOOGLE_POINT
    }

}
