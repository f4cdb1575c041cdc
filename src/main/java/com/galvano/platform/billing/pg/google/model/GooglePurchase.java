/*
 * Represents a store purchase, either rebuilt from the purchase JSON or built around an existing
 * request item. Without a request item, it reconstructs one from the developer payload and falls
 * back to other purchase fields for the payment and user keys. getSaveReceiptParams builds the
 * receipt parameters. It prefers a positive product_price in the stored user purchase data;
 * otherwise it takes the item price from the request item's cached info, or from an inventory
 * query when nothing is cached.
 */
package com.galvano.platform.billing.pg.google.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

/**
 * Purchase Model Class
 */
public class GooglePurchase extends APurchase {
    private String mPackageName = "";
    private long mPurchaseTime = 0L;

    /**
     * The developer payload is split on "#", and only its first two parts are used, as payment key
     * and user key: "PK1#UK1#gem" gives PK1 and UK1, while a payload with no "#" leaves both
     * empty.
     */
    public GooglePurchase(ARequestItem requestItem, String itemType, String marketCountry, String purchaseData) throws JSONException {
        this.mRequestItem = requestItem;
        this.mOriginalJson = purchaseData;
        JSONObject jsonData = new JSONObject(this.mOriginalJson);
        String developerPayLoad = jsonData.optString("developerPayload");
        String paymentKey = "";
        String userKey = "";
        String[] payloads = developerPayLoad.split("#");
        if(this.mRequestItem == null) {
            if(payloads.length > 1) {
                paymentKey = payloads[0];
                userKey = payloads[1];
            }

            // When the payload gave no payment key, the profile-ID field of the purchase JSON is
            // used instead, and mbNeedPaymentKeyInfo records that the key came from there.
            if(TextUtils.isEmpty(paymentKey)) {
                paymentKey = jsonData.optString("obfuscatedProfileId");
                if(!TextUtils.isEmpty(paymentKey)) {
                    this.mbNeedPaymentKeyInfo = true;
                }
            }

            if(TextUtils.isEmpty(userKey)) {
                userKey = jsonData.optString("obfuscatedAccountId");
            }

            // The rebuilt request carries only the product ID and the subscription flag, which is
            // true only for item type "subs"; its other fields are empty or zero.
            String productId = jsonData.optString("productId");
            boolean isSubs = Objects.equals(itemType, "subs");
            PurchaseRequest purchaseRequest = new PurchaseRequest(productId, "", "", 0, isSubs, "", "", "", false);
            this.mRequestItem = new GoogleRequestItem(userKey, marketCountry, purchaseRequest);
            this.mRequestItem.setPaymentKey(paymentKey);
        }

        this.mOrderId = jsonData.optString("orderId");
        // A blank order ID becomes the payment key and the user key joined by a dot, such as
        // "PK1.UK1".
        if(TextUtils.isEmpty(this.mOrderId.trim())) {
            this.mOrderId = this.mRequestItem.getPaymentKey() + "." + this.mRequestItem.getUserKey();
        }

        // The token key is preferred, and purchaseToken is read only when token is missing;
        // acknowledged defaults to true when absent.
        this.mToken = jsonData.optString("token", jsonData.optString("purchaseToken"));
        this.mPackageName = jsonData.optString("packageName");
        this.mPurchaseTime = jsonData.optLong("purchaseTime");
        this.mbAcknowledged = jsonData.optBoolean("acknowledged", true);
    }

    public void setNeedSaveReceipt(boolean needSaveReceipt) {
        this.mbNeedSaveReceipt = needSaveReceipt;
    }

    /**
     * This path sets no order ID, token or purchase time, so mPurchaseTime stays 0 and receipt
     * saving is turned off.
     */
    public GooglePurchase(ARequestItem requestItem) {
        this.mRequestItem = requestItem;
        this.mbNeedSaveReceipt = false;
    }

    /**
     * Caches the first queried item on the request item when there is one. The callback gets
     * success either way, with a null item when the query returned no items.
     */
    private void onPGItemInfo(IJoypleResultCallback<AItemInfo> callback, JoypleResult<List<AItemInfo>> result) {
        AItemInfo itemInfo = null;
        List<AItemInfo> itemInfos = result.getContent();
        if(itemInfos != null && !itemInfos.isEmpty()) {
            itemInfo = itemInfos.get(0);
            this.mRequestItem.setPGItemInfo(itemInfo);
        }

        callback.onResult(JoypleResult.GetSuccessResult(itemInfo));
    }

    /**
     * On success, the default parameters get the cached item's price when one exists. The request
     * item's purchase data gets purchase_time and is then added in string form.
     */
    private void onSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback, JoypleResult<AItemInfo> result) {
        if(!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
        } else {
            Map<String, Object> saveReceiptParams = this.getSaveReceiptDefaultParams();
            if(this.mRequestItem.getPGItemInfo() != null) {
                saveReceiptParams.put("product_price", Double.valueOf(this.mRequestItem.getPGItemInfo().getPrice()));
            }

            JSONObject userPurchaseData = this.mRequestItem.getUserPurchaseData();

            try {
                userPurchaseData.put("purchase_time", this.mPurchaseTime);
            } catch (JSONException e) {
            }

            saveReceiptParams.put("user_purchase_data", userPurchaseData.toString());

            callback.onResult(JoypleResult.GetSuccessResult(saveReceiptParams));
        }
    }

    /**
     * Answers at once from the cached item info when present; otherwise it queries inventory for
     * this one product ID.
     */
    private void getPGItemInfo(IJoypleResultCallback<AItemInfo> callback) {
        if(this.mRequestItem.getPGItemInfo() != null) {
            callback.onResult(JoypleResult.GetSuccessResult(this.mRequestItem.getPGItemInfo()));
        } else {
            ArrayList<String> productIds = new ArrayList<>();
            productIds.add(this.mRequestItem.getProductId());

            JoypleBillingService.GetInstance().queryInventory(this.mRequestItem.isSubscription(),
				productIds,
				result -> onPGItemInfo(callback, result));
        }
    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback) {
        // A stored product_price above zero skips the item lookup entirely. optDouble gives NaN
        // when the key is missing, and NaN > 0 is false, so that case also falls through to the
        // lookup.
        if(this.mUserPurchaseData != null) {
            double back1 = this.mUserPurchaseData.optDouble("product_price");
            if(back1 > 0.0D) {
                Map<String, Object> saveReceiptParams = this.getSaveReceiptDefaultParams();
                saveReceiptParams.put("product_price", Double.valueOf(back1));

                try {
                    this.mUserPurchaseData.put("purchase_time", this.mPurchaseTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This path puts the JSON object itself, while the lookup path puts its string
                // form.
                saveReceiptParams.put("user_purchase_data", this.mUserPurchaseData);

                callback.onResult(JoypleResult.GetSuccessResult(saveReceiptParams));
                return;
            }
        }

        this.getPGItemInfo(result -> onSaveReceiptParams(callback, result));
    }
}
