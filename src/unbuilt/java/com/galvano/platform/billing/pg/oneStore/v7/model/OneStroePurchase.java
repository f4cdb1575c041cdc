package com.galvano.platform.billing.pg.oneStore.v7.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.BillingHolder2;
import unnamed.BillingManager;
import unnamed.ConnectionChecker;
import unnamed.DeviceInfoManager;
import unnamed.DeviceInfoProvider;
import unnamed.JoypleResult;
import unnamed.PurchaseData;
import unnamed.PurchaseRequest;
import unnamed.PurchasedItem;
import unnamed.Purchase;
import unnamed.RequestItem;
import unnamed.ResultCallback;
import unnamed.ResultDispatcher;
import unnamed.SwitchingCallback;

/**
 * store purchase data model class
 */
public class OneStroePurchase extends Purchase {
    /**
     * mLoginType stays -1 and mKakaoId stays null unless the payload has more than three
     * "#"-separated parts.
     */
    private String mKakaoId;
    private int mLoginType = -1;
    private final String mPurchaseToken;
    private final String mPackageName;
    private final String mMarketCode;
    private final long mPurchaseTime;

    /**
     * This throws JSONException if originalJson is not valid JSON. When requestItem is null, a
     * request is rebuilt from the payload and the receipt.
     */
    public OneStroePurchase(RequestItem requestItem, String marketCode, PurchaseData purchaseData) throws JSONException {
        mPurchaseToken = purchaseData.parsedJson.optString("purchaseToken");
        mOriginalJson = purchaseData.originalJson;
        mRequestItem = requestItem;

        JSONObject purchaseDataJson = new JSONObject(mOriginalJson);

        String developerPayload = purchaseDataJson.optString("developerPayload");
        // The expected layout is paymentKey#userKey#productId#loginType#kakaoId. Part 3 goes
        // through Integer.parseInt, which throws NumberFormatException for non-numeric text; the
        // constructor does not catch it.
        String[] developerPayloadSplit = developerPayload.split("#");

        if (developerPayloadSplit.length > 3) {
            mLoginType = Integer.parseInt(developerPayloadSplit[3]);
            // split() drops a trailing empty segment, so the fifth part may be missing
            mKakaoId = developerPayloadSplit.length > 4 ? developerPayloadSplit[4] : "";
        }

        if (mRequestItem == null) {
            String paymentKey = "";
            String userKey = "";
            // With fewer than two parts, both keys stay empty.
            if (developerPayloadSplit.length >= 2) {
                paymentKey = developerPayloadSplit[0];
                userKey = developerPayloadSplit[1];
            }

            String productId = purchaseDataJson.optString("productId");

            // The rebuilt request takes its product id from the receipt and keeps the whole raw
            // payload.
            mRequestItem = new OneStoreRequestItem(userKey, new PurchaseRequest(productId, "", "", 0, false, developerPayload, "", "", false));
            mRequestItem.setPaymentKey(paymentKey);
        }

        mOrderId = purchaseDataJson.optString("orderId");
        // mToken holds purchaseId. purchaseToken is kept separately in mPurchaseToken for the
        // save-receipt data.
        mToken = purchaseDataJson.optString("purchaseId");
        mPackageName = purchaseDataJson.optString("packageName");
        mPurchaseTime = purchaseDataJson.optLong("purchaseTime");
        mMarketCode = marketCode;
    }

    // Called back through SwitchingCallback when the item info query finishes
    public static void dispatchItemInfoResult(OneStroePurchase purchase, ResultCallback callback, JoypleResult result) {
        purchase.handleItemInfoResult(callback, result);
    }

    /**
     * Cached item info is returned at once with status 1. Otherwise only this product is queried,
     * and the answer arrives through dispatchItemInfoResult.
     */
    private void getPGItemInfo(final ResultCallback callback) {
        if (mRequestItem.getPGItemInfo() == null) {
            List<String> productIdList = new ArrayList<>();
            productIdList.add(mRequestItem.getProductId());

            String tag = BillingManager.TAG;
            final SwitchingCallback callbackInternal = new SwitchingCallback(4, this, callback);
            BillingHolder2.INSTANCE.queryItemInfo(mRequestItem.isSubscription(), productIdList, callbackInternal);
        } else {
            PurchasedItem purchasedItem = mRequestItem.getPGItemInfo();

            ApiResult apiResult = new ApiResult();
            apiResult.status = 1;
            apiResult.data = purchasedItem;
            ResultDispatcher.dispatch(apiResult, callback);
        }
    }

    /**
     * A failed query forwards the store's error code, with a null message turned into "". An empty
     * list reports -500. Otherwise the first item is cached, so later calls skip the query.
     */
    private void handleItemInfoResult(ResultCallback callback, JoypleResult result) {
        if (!result.isSuccess) {
            int errorCode = result.errorCode;
            String errorMessage = result.errorMessage;
            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            String message = errorMessage == null ? "" : errorMessage;
            apiResult.errorCode = errorCode;
            apiResult.errorMessage = message;
            ResultDispatcher.dispatch(apiResult, callback);
            return;
        }
        List<?> itemInfoList = (List<?>) result.data;
        if (itemInfoList.isEmpty()) {
            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            apiResult.errorCode = -500;
            apiResult.errorMessage = "Item Info Empty!!";
            ResultDispatcher.dispatch(apiResult, callback);
            return;
        }
        PurchasedItem purchasedItem = (PurchasedItem) itemInfoList.get(0);
        mRequestItem.setPGItemInfo(purchasedItem);
        ApiResult apiResult = new ApiResult();
        apiResult.status = 1;
        apiResult.data = purchasedItem;
        ResultDispatcher.dispatch(apiResult, callback);
    }

    @Override
    public void getSaveReceiptParams(final ResultCallback callback) {

        // Status is always 1, so a failed item lookup still yields params. Price and currency are
        // added only when an item came back.
        getPGItemInfo(new ResultCallback() {
            @Override
            public void onResult(JoypleResult joypleResult) {
                Map<String, Object> params = getSaveReceiptDefaultParams();
                try {
                    final PurchasedItem purchasedItem = (PurchasedItem) joypleResult.data;

                    if (purchasedItem != null) {
                        params.put("product_price", purchasedItem.getPrice());
                    }

                    JSONObject userPurchaseData = new JSONObject();

                    if (purchasedItem != null) {
                        userPurchaseData.put("currency", purchasedItem.getCurrency());
                        userPurchaseData.put("product_price", purchasedItem.getPrice());
                    }

                    String tag = DeviceInfoManager.TAG;
                    userPurchaseData.put("country", DeviceInfoProvider.INSTANCE.countryCode);
                    userPurchaseData.put("purchase_time", mPurchaseTime);
                    userPurchaseData.put("package_name", mPackageName);

                    JSONObject storePurchaseData = new JSONObject();
                    storePurchaseData.put("purchase_token", mPurchaseToken);
                    storePurchaseData.put("store_market_type", mMarketCode);
                    storePurchaseData.put("market_version", ConnectionChecker.version);

                    params.put("onestore_purchase_data", storePurchaseData);
                    // user_purchase_data is sent as a JSON string, while onestore_purchase_data
                    // goes in as a JSONObject.
                    params.put("user_purchase_data", userPurchaseData.toString());
                } catch (JSONException e) {
                    // After a JSONException, the params gathered so far are still dispatched.
                    e.printStackTrace();
                }
                ApiResult apiResult = new ApiResult();
                apiResult.status = 1;
                apiResult.data = params;
                ResultDispatcher.dispatch(apiResult, callback);
            }
        });
    }
}
