package com.galvano.platform.billing.pg.google.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCallbackUtils;
import unnamed.ApiResult;
import unnamed.AsyncOperationGate;
import unnamed.BillingHolder2;
import unnamed.JoypleResult;
import unnamed.Purchase;
import unnamed.PurchaseCallback;
import unnamed.PurchaseRequest;
import unnamed.PurchasedItem;
import unnamed.QuantityTracker;
import unnamed.QuantityTrackerHolder;
import unnamed.RequestItem;
import unnamed.ResultCallback;
import unnamed.StringUtil;

/**
 * Purchase Model Class
 */
public class GooglePurchase extends Purchase {
    private String mPackageName = "";
    private long mPurchaseTime = 0L;

    /**
     * Parses the purchase JSON. With no request item, one is rebuilt from the payload and JSON
     * fields.
     */
    public GooglePurchase(RequestItem requestItem, String itemType, String marketCountry, String purchaseData) throws JSONException {
        this.mRequestItem = requestItem;
        this.mOriginalJson = purchaseData;
        JSONObject jsonData = new JSONObject(this.mOriginalJson);
        String developerPayLoad = jsonData.optString("developerPayload");
        String paymentKey = "";
        String userKey = "";
        // Expects "paymentKey#userKey...", e.g. "P1#U9" gives payment key P1 and user key U9. With
        // fewer than two parts, both stay empty.
        String[] payloads = developerPayLoad.split("#");
        if(this.mRequestItem == null) {
            if(payloads.length > 1) {
                paymentKey = payloads[0];
                userKey = payloads[1];
            }

            // Falls back to the profile id field. The flag is set only when that fallback actually
            // supplies a key.
            if(TextUtils.isEmpty(paymentKey)) {
                paymentKey = jsonData.optString("obfuscatedProfileId");
                if(!TextUtils.isEmpty(paymentKey)) {
                    this.mbNeedPaymentKeyInfo = true;
                }
            }

            if(TextUtils.isEmpty(userKey)) {
                userKey = jsonData.optString("obfuscatedAccountId");
            }

            String productId = jsonData.optString("productId");
            // Only the item type "subs" marks the purchase as a subscription.
            boolean isSubs = Objects.equals(itemType, "subs");
            PurchaseRequest purchaseRequest = new PurchaseRequest(productId, "", "", 0, isSubs, "", "", "", false);
            this.mRequestItem = new GoogleRequestItem(userKey, marketCountry, purchaseRequest);
            this.mRequestItem.setPaymentKey(paymentKey);
        }

        this.mOrderId = jsonData.optString("orderId");
        // A blank order id is replaced by "paymentKey.userKey", e.g. "P1.U9".
        if(StringUtil.isBlank(this.mOrderId)) {
            this.mOrderId = this.mRequestItem.getPaymentKey() + "." + this.mRequestItem.getUserKey();
        }

        // Prefers "token", then "purchaseToken", then an empty string.
        this.mToken = jsonData.optString("token", jsonData.optString("purchaseToken"));
        this.mPackageName = jsonData.optString("packageName");
        this.mPurchaseTime = jsonData.optLong("purchaseTime");
        // A missing acknowledged field counts as acknowledged.
        this.mbAcknowledged = jsonData.optBoolean("acknowledged", true);
        // Remember purchases whose quantity differs from one
        QuantityTracker quantityTracker = QuantityTrackerHolder.instance;
        String requestPaymentKey = this.mRequestItem.getPaymentKey();
        // A missing quantity reads as 0, which differs from one and is recorded. Entries are keyed
        // by payment key, so a repeat key overwrites.
        int quantity = jsonData.optInt("quantity");
        if(quantityTracker.enabled && quantity != 1) {
            quantityTracker.quantities.put(requestPaymentKey, quantity);
        }
    }

    public void setNeedSaveReceipt(boolean needSaveReceipt) {
        this.mbNeedSaveReceipt = needSaveReceipt;
    }

    /**
     * No JSON is parsed here, so token, order id and purchase time keep their defaults, and no
     * receipt is saved.
     */
    public GooglePurchase(RequestItem requestItem) {
        this.mRequestItem = requestItem;
        this.mbNeedSaveReceipt = false;
    }

    public static void deliverPGItemInfo(GooglePurchase purchase, ResultCallback callback, JoypleResult result) {
        purchase.onPGItemInfo(callback, result);
    }

    public static void deliverSaveReceiptParams(GooglePurchase purchase, ResultCallback callback, JoypleResult result) {
        purchase.onSaveReceiptParams(callback, result);
    }

    /**
     * result.data must be a List. Only the first item is kept. An empty or null list still reports
     * success, with null data.
     */
    private void onPGItemInfo(ResultCallback callback, JoypleResult result) {
        PurchasedItem itemInfo = null;
        List itemInfos = (List)result.data;
        if(itemInfos != null && !itemInfos.isEmpty()) {
            itemInfo = (PurchasedItem)itemInfos.get(0);
            this.mRequestItem.setPGItemInfo(itemInfo);
        }

        ApiResult apiResult = new ApiResult();
        apiResult.status = 1;
        apiResult.data = itemInfo;
        AdCallbackUtils.sendResult(apiResult, callback);
    }

    private void onSaveReceiptParams(ResultCallback callback, JoypleResult result) {
        // A failure is forwarded with its code, and a null message is sent as an empty string.
        if(!result.success) {
            int errorCode = result.errorCode;
            String errorMessage = result.errorMessage;
            if(errorMessage == null) {
                errorMessage = "";
            }

            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            apiResult.code = errorCode;
            apiResult.message = errorMessage;
            AdCallbackUtils.sendResult(apiResult, callback);
        } else {
            Map saveReceiptParams = this.getSaveReceiptDefaultParams();
            // The price is added only when item info is known.
            if(this.mRequestItem.getPGItemInfo() != null) {
                saveReceiptParams.put("product_price", Double.valueOf(this.mRequestItem.getPGItemInfo().getPrice()));
            }

            JSONObject userPurchaseData = this.mRequestItem.getUserPurchaseData();

            try {
                userPurchaseData.put("purchase_time", this.mPurchaseTime);
            } catch (JSONException e) {
            }

            // The user purchase data is sent serialized to a string on this path.
            saveReceiptParams.put("user_purchase_data", userPurchaseData.toString());

            ApiResult apiResult = new ApiResult();
            apiResult.status = 1;
            apiResult.data = saveReceiptParams;
            AdCallbackUtils.sendResult(apiResult, callback);
        }
    }

    private void getPGItemInfo(ResultCallback callback) {
        // Uses cached item info when present; otherwise fetches details for this single product
        // id.
        if(this.mRequestItem.getPGItemInfo() != null) {
            PurchasedItem itemInfo = this.mRequestItem.getPGItemInfo();
            ApiResult apiResult = new ApiResult();
            apiResult.status = 1;
            apiResult.data = itemInfo;
            AdCallbackUtils.sendResult(apiResult, callback);
        } else {
            ArrayList productIds = new ArrayList();
            productIds.add(this.mRequestItem.getProductId());

            String tag = AsyncOperationGate.TAG;
            BillingHolder2.instance.requestItemDetails(this.mRequestItem.isSubscription(), 
				productIds, 
				new PurchaseCallback(this, callback, 0));
        }
    }

    @Override
    public void getSaveReceiptParams(ResultCallback callback) {
        // Fast path: a missing product_price reads as NaN, and NaN > 0 is false, so that case
        // falls through to the lookup below.
        if(this.mUserPurchaseData != null) {
            double back1 = this.mUserPurchaseData.optDouble("product_price");
            if(back1 > 0.0D) {
                Map saveReceiptParams = this.getSaveReceiptDefaultParams();
                saveReceiptParams.put("product_price", Double.valueOf(back1));

                try {
                    this.mUserPurchaseData.put("purchase_time", this.mPurchaseTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Here the JSON object itself is placed in the map, not its string form.
                saveReceiptParams.put("user_purchase_data", this.mUserPurchaseData);

                ApiResult apiResult = new ApiResult();
                apiResult.status = 1;
                apiResult.data = saveReceiptParams;
                AdCallbackUtils.sendResult(apiResult, callback);
                return;
            }
        }

        // Otherwise item info is looked up first, and the params are built from that result.
        this.getPGItemInfo(new PurchaseCallback(this, callback, 1));
    }
}
