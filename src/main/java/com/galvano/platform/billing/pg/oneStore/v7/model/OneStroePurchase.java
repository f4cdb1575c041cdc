/*
 * Turns a store purchase record into the fields a receipt-saving request needs. The constructor
 * parses the record's JSON and reads the order, token, package and time values. It also splits the
 * developer payload on '#' to recover the login type and a fifth-segment ID. When no request item
 * is given, it uses the payload's payment and user keys to rebuild one. getSaveReceiptParams first
 * gets the product's item info, either cached on the request item or by querying the billing
 * service for that one product, then builds price, currency, locale and store data into the
 * parameter map it returns.
 */
package com.galvano.platform.billing.pg.oneStore.v7.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.lanrania.sdk.iap.PurchaseData;

/**
 * store purchase data model class
 */
public class OneStroePurchase extends APurchase {
    private String mKakaoId;
    /**
     * Stays -1 unless the developer payload has at least four '#'-separated segments.
     */
    private int mLoginType = -1;
    private final String mPurchaseToken;
    private final String mPackageName;
    private final String mMarketCode;
    private final long mPurchaseTime;

    public OneStroePurchase(ARequestItem requestItem, String marketCode, PurchaseData purchaseData) throws JSONException {
        mPurchaseToken = purchaseData.getPurchaseToken();
        mOriginalJson = purchaseData.getOriginalJson();
        mRequestItem = requestItem;

        // Malformed original JSON throws JSONException out of the constructor.
        JSONObject purchaseDataJson = new JSONObject(mOriginalJson);

        String developerPayload = purchaseDataJson.optString("developerPayload");
        String[] developerPayloadSplit = developerPayload.split("#");

        // Segments 3 and 4 hold the login type and an ID: "P1#U9#gem#2#abc" gives login type 2 and
        // ID "abc". A non-numeric fourth segment makes Integer.parseInt throw
        // NumberFormatException.
        if (developerPayloadSplit.length > 3) {
            mLoginType = Integer.parseInt(developerPayloadSplit[3]);
            // split() drops a trailing empty segment, so the fifth part may be missing
            mKakaoId = developerPayloadSplit.length > 4 ? developerPayloadSplit[4] : "";
        }

        // With no request item, one is rebuilt for the JSON's productId. Payload segments 0 and 1
        // give the payment and user keys, which stay "" when the payload has fewer than two
        // segments.
        if (mRequestItem == null) {
            String paymentKey = "";
            String userKey = "";
            if (developerPayloadSplit.length >= 2) {
                paymentKey = developerPayloadSplit[0];
                userKey = developerPayloadSplit[1];
            }

            String productId = purchaseDataJson.optString("productId");

            mRequestItem = new OneStoreRequestItem(userKey, new PurchaseRequest(productId, "", "", 0, false, developerPayload, "", "", false));
            mRequestItem.setPaymentKey(paymentKey);
        }

        mOrderId = purchaseDataJson.optString("orderId");
        // The store's purchaseId is kept as mToken, separate from mPurchaseToken, which comes from
        // PurchaseData.
        mToken = purchaseDataJson.optString("purchaseId");
        mPackageName = purchaseDataJson.optString("packageName");
        mPurchaseTime = purchaseDataJson.optLong("purchaseTime");
        mMarketCode = marketCode;
    }

    /**
     * Cached item info is returned at once with status 1. Otherwise only this product is queried,
     * and the answer arrives at handleItemInfoResult.
     */
    private void getPGItemInfo(final IJoypleResultCallback<AItemInfo> callback) {
        if (mRequestItem.getPGItemInfo() == null) {
            List<String> productIdList = new ArrayList<>();
            productIdList.add(mRequestItem.getProductId());

            // The answer is handled asynchronously in handleItemInfoResult, so the callback may
            // run after this method returns.
            JoypleBillingService.GetInstance().queryInventory(mRequestItem.isSubscription(), productIdList,
                    result -> handleItemInfoResult(callback, result));
        } else {
            callback.onResult(JoypleResult.GetSuccessResult(mRequestItem.getPGItemInfo()));
        }
    }

    /**
     * A failure passes on the query's error code, with a null message replaced by "". An empty
     * list fails with -500. Otherwise the first item is cached on the request item so later calls
     * skip the query.
     */
    private void handleItemInfoResult(IJoypleResultCallback<AItemInfo> callback, JoypleResult<List<AItemInfo>> result) {
        if (!result.isSuccess()) {
            int errorCode = result.getErrorCode();
            String errorMessage = result.getErrorMessage();
            String message = errorMessage == null ? "" : errorMessage;
            callback.onResult(JoypleResult.GetFailResult(errorCode, message));
            return;
        }
        List<AItemInfo> itemInfoList = result.getContent();
        if (itemInfoList.isEmpty()) {
            callback.onResult(JoypleResult.GetFailResult(-500, "Item Info Empty!!"));
            return;
        }
        AItemInfo purchasedItem = itemInfoList.get(0);
        mRequestItem.setPGItemInfo(purchasedItem);
        callback.onResult(JoypleResult.GetSuccessResult(purchasedItem));
    }

    @Override
    public void getSaveReceiptParams(final IJoypleResultCallback<Map<String, Object>> callback) {

        getPGItemInfo(new IJoypleResultCallback<AItemInfo>() {
            @Override
            public void onResult(JoypleResult<AItemInfo> joypleResult) {
                // Success is always reported, even when the item info content is null or a JSON
                // put throws. In those cases price and currency are left out, and the map holds
                // only what was added before.
                Map<String, Object> params = getSaveReceiptDefaultParams();
                try {
                    final AItemInfo purchasedItem = joypleResult.getContent();

                    if (purchasedItem != null) {
                        params.put("product_price", purchasedItem.getPrice());
                    }

                    JSONObject userPurchaseData = new JSONObject();

                    if (purchasedItem != null) {
                        userPurchaseData.put("currency", purchasedItem.getCurrency());
                        userPurchaseData.put("product_price", purchasedItem.getPrice());
                    }

                    userPurchaseData.put("country", DeviceUtilsManager.GetInstance().getLocale());
                    userPurchaseData.put("purchase_time", mPurchaseTime);
                    userPurchaseData.put("package_name", mPackageName);

                    JSONObject storePurchaseData = new JSONObject();
                    storePurchaseData.put("purchase_token", mPurchaseToken);
                    storePurchaseData.put("store_market_type", mMarketCode);
                    storePurchaseData.put("market_version", BillingUtils.oneStoreApiVersion);

                    // Store data is stored as a JSONObject while user data is stored as its string
                    // form, so the two keys hold values of different types.
                    params.put("onestore_purchase_data", storePurchaseData);
                    params.put("user_purchase_data", userPurchaseData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(JoypleResult.GetSuccessResult(params));
            }
        });
    }
}
