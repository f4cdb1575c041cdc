package com.galvano.platform.billing.pg.galvano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.billing.pg.galvano.model.GalvanoItemInfo;
import com.galvano.platform.billing.pg.galvano.model.GalvanoPurchase;
import com.galvano.platform.billing.pg.galvano.model.GalvanoRequestItem;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.webview.model.MarketWebViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityResultListener;
import unnamed.AdCallbackUtils;
import unnamed.ApiRequestBody;
import unnamed.ApiResult;
import unnamed.ArrayUtils;
import unnamed.AuthHeaders;
import unnamed.BillingResultHandler;
import unnamed.BillingService;
import unnamed.BillingUrls;
import unnamed.ClassTagUtils;
import unnamed.ClientRequest;
import unnamed.ConfigStore;
import unnamed.ConnectionChecker;
import unnamed.ConnectionConfig;
import unnamed.CryptoInfo;
import unnamed.HttpClient;
import unnamed.JoypleResult;
import unnamed.LogFormatter;
import unnamed.PurchaseRequest;
import unnamed.PurchasedItem;
import unnamed.RequestCallback;
import unnamed.RequestItem;
import unnamed.ResponseCallback;
import unnamed.ResultCallback;
import unnamed.ServerConfig;
import unnamed.ServerConfigHolder;
import unnamed.StateFactory;
import unnamed.TaskCallbackDispatcher;

/**
 *  Galvano Payment Gateway working
 */
public class GalvanoIabService extends BillingService {
    public static final int DEFAULT_CODE = 0;
    private static final String TAG = ClassTagUtils.getTag(GalvanoIabService.class);

    private static final String BUY_URL = "/pg/payment";
    private static final String INFO_URL = "/v1/pay/query/itemInfo";
    private static final String INFO_LIST_URL = "/v1/pay/query/itemInfoList";
    /**
     * Galvano PaymentGateway Module Start
     */
    public GalvanoIabService() {
        AdCallbackUtils.log(TAG, "Start Joyctiy IAP Module", new StringBuilder());
    }

    /**
     * create RequestItem
     */
    @Override
    public RequestItem createRequestItem(String userKey, PurchaseRequest purchaseRequest) {
        RequestItem requestItem = new GalvanoRequestItem(userKey, purchaseRequest);
        return requestItem;
    }

    /**
     * External payment module is available.
     */
    @Override
    public boolean isExternalPaymentAvailable() {
        return true;
    }

    /**
     * Galvano payment is not initialized with this method.
     */
    @Override
    public void startIabService(Activity activity, ConnectionConfig connectionConfig, ResultCallback callback) {
        // Reports success at once; this gateway needs no setup, and the activity and config are
        // ignored.
        ApiResult apiResult = new ApiResult();
        apiResult.status = 1;
        AdCallbackUtils.sendResult(apiResult, callback);
    }

    /**
     * request in-app product detail information.
     */
    @Override
    public void requestItemDetails(boolean isSubscription, List<String> productIds, ResultCallback callback) {
        // An empty id list succeeds with an empty list and makes no network call.
        if(productIds.isEmpty()) {
            List emptyList = new ArrayList();
            ApiResult result = new ApiResult();
            result.status = 1;
            result.data = emptyList;
            AdCallbackUtils.sendResult(result, callback);
        } else {
            // A single id uses the single-item endpoint; several ids use the list endpoint in one
            // request.
            if(productIds.size() == 1) {
                requestItemDetail((String)productIds.get(0), callback);
            } else {
                requestItemDetailWithList(productIds, new TaskCallbackDispatcher(20, callback, productIds));
            }
        }
    }

    /**
     * Both lookups send the session id as client_secret, the market code and the game code. This
     * one adds a single product_id.
     */
    private void requestItemDetail(String productId, ResultCallback callback) {
        String url = ArrayUtils.buildUrl("bill", INFO_URL, new StringBuilder());
        ClientRequest request = new ClientRequest(url);
        request.mode = 1;
        ServerConfig config = ServerConfigHolder.instance;
        String sessionId = config.sessionId;
        ((Map)request.attributes).put("client_secret", sessionId);
        Integer marketCode = config.account.getMarketCode(true);
        ((Map)request.attributes).put("market_code", marketCode);
        String gameCode = config.gameCode;
        ((Map)request.attributes).put("country_code", gameCode);
        ((Map)request.attributes).put("product_id", productId);
        ApiRequestBody apiRequest = AdCallbackUtils.buildRequestBody((Map)request.attributes,
			"platform_device_type", "MOBILE", request);
        String logTag = LogFormatter.format(TAG, "requestItemDetail", new StringBuilder());
        ResponseCallback callbackSupplier = new ResponseCallback(logTag, new RequestCallback(callback, 3));
        HttpClient.request(apiRequest, callbackSupplier);
    }

    private void requestItemDetailWithList(List<String> productIds, ResultCallback callback) {
        String url = ArrayUtils.buildUrl("bill", INFO_LIST_URL, new StringBuilder());
        ClientRequest request = new ClientRequest(url);
        request.mode = 1;
        ServerConfig config = ServerConfigHolder.instance;
        String sessionId = config.sessionId;
        ((Map)request.attributes).put("client_secret", sessionId);
        Integer marketCode = config.account.getMarketCode(true);
        ((Map)request.attributes).put("market_code", marketCode);
        String gameCode = config.gameCode;
        ((Map)request.attributes).put("country_code", gameCode);
        // Joins ids with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c".
        StringBuilder productInfoBuilder = new StringBuilder();
        Iterator productIdIterator = productIds.iterator();
        if(productIdIterator.hasNext()) {
            while(true) {
                productInfoBuilder.append((CharSequence)productIdIterator.next());
                if(!productIdIterator.hasNext()) {
                    break;
                }
                productInfoBuilder.append((CharSequence)",");
            }
        }
        String productIDs = productInfoBuilder.toString();
        ((Map)request.attributes).put("product_ids", productIDs);
        ApiRequestBody apiRequest = AdCallbackUtils.buildRequestBody((Map)request.attributes, "platform_device_type",
			"MOBILE", request);
        String logTag = LogFormatter.format(TAG, "requestItemDetailWithList", new StringBuilder());
        ResponseCallback callbackSupplier = new ResponseCallback(logTag, new RequestCallback(callback, 2));
        HttpClient.request(apiRequest, callbackSupplier);
    }

    private static void handleRequestItemDetailWithList(ResultCallback callback, JoypleResult result) {
        // Failures are converted to an error result built from the code, message and detail.
        if(!result.success) {
            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            callback.onResult(ArrayUtils.buildErrorResult(apiResult, result.errorCode, result.errorMessage, result.errorDetail, apiResult));
            return;
        }
        ArrayList itemInfoList = new ArrayList();
        JSONObject jsonResult = (JSONObject)result.data;
        // Each element of item_info becomes one item. Missing data or a missing array still
        // succeeds, with an empty list.
        if(jsonResult != null) {
            JSONArray jsonArray = jsonResult.optJSONArray("item_info");
            if(jsonArray != null) {
                for(int i=0; i< jsonArray.length(); i++) {
                    GalvanoItemInfo itemInfo = new GalvanoItemInfo(jsonArray.optJSONObject(i));
                    itemInfoList.add(itemInfo);
                }
            }
        }
        ApiResult apiResult = new ApiResult();
        apiResult.status = 1;
        apiResult.data = itemInfoList;
        AdCallbackUtils.sendResult(apiResult, callback);
    }

    public static void deliverRequestItemDetailWithList(ResultCallback callback, JoypleResult result) {
        handleRequestItemDetailWithList(callback, result);
    }

    private static void handleRequestItemDetail(ResultCallback callback, JoypleResult joypleResult) {
        if(!joypleResult.success) {
            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            callback.onResult(ArrayUtils.buildErrorResult(apiResult, joypleResult.errorCode, joypleResult.errorMessage, joypleResult.errorDetail, apiResult));
            return;
        }
        ArrayList itemInfoList = new ArrayList();
        JSONObject jsonResult = (JSONObject)joypleResult.data;
        // Missing data succeeds with an empty list. Otherwise exactly one item is built from
        // item_info.
        if(jsonResult != null) {
            GalvanoItemInfo itemInfo = new GalvanoItemInfo(jsonResult.optJSONObject("item_info"));
            itemInfoList.add(itemInfo);
        }
        ApiResult apiResult = new ApiResult();
        apiResult.status = 1;
        apiResult.data = itemInfoList;
        AdCallbackUtils.sendResult(apiResult, callback);
    }

    public static void deliverRequestItemDetail(ResultCallback callback, JoypleResult result) {
        handleRequestItemDetail(callback, result);
    }

    private static void handleRequestItemDetails(ResultCallback callback, List productIds,
                                                     JoypleResult result) {
        // Failures are passed through unchanged.
        if(!result.success) {
            callback.onResult(result);
        } else {
            // Keeps only items whose id was requested, in response order. Duplicate requested ids
            // collapse.
            HashSet ids = new HashSet(productIds);
            ArrayList itemInfoList = new ArrayList();
            List items = (List)result.data;
            if(items != null) {
                Iterator devPayload = items.iterator();
                while(devPayload.hasNext()) {
                    PurchasedItem item = (PurchasedItem)devPayload.next();
                    if(ids.contains(item.getProductId())) {
                        itemInfoList.add(item);
                    }
                }
            }
            ApiResult apiResult = new ApiResult();
            apiResult.status = 1;
            apiResult.data = itemInfoList;
            AdCallbackUtils.sendResult(apiResult, callback);
        }
    }

    public static void deliverRequestItemDetails(ResultCallback callback,
                                                      List productIds, JoypleResult result) {
        handleRequestItemDetails(callback, productIds, result);
    }



    /**
     * Joyctiy in-app product buy
     */
    @Override
    public void buyItem(Activity realActivity, RequestItem requestItem, JSONObject extraData,
                        ResultCallback callback) {
        // Nothing launches here. The queued handler carries this service, callback, item and
        // activity for the later step.
        ServerConfigHolder.instance.enqueue(
                new BillingResultHandler(
                        this, callback, requestItem, realActivity, 9
                )
        );
    }

    private void handleBuyItem(ResultCallback callback, RequestItem requestItem,
                               Activity realActivity, JoypleResult result) {
        if(!result.success) {
            ApiResult apiResult = new ApiResult();
            apiResult.status = 0;
            callback.onResult(ArrayUtils.buildErrorResult(apiResult, result.errorCode, result.errorMessage, result.errorDetail, apiResult));
        } else {
            try {
                Bundle bundle = new Bundle();
                // The web view URL is the "bill" base value followed by the payment path.
                bundle.putString("joyple_webview_url", ConfigStore.getInstance().getValue("bill") + BUY_URL);
                Bundle params = new Bundle();
                ServerConfig config = ServerConfigHolder.instance;
                params.putString("client_secret", config.sessionId);
                // The market code is converted to a string; a null Integer becomes "null".
                params.putString("market_code", config.account.getMarketCode(true) + "");
                params.putString("product_id", requestItem.getProductId());
                params.putString("product_name", requestItem.getProductName());
                params.putString("extra_data", requestItem.toExtraJSONString());
                params.putString("lan", AuthHeaders.getLanguage(realActivity));
                // is_sandbox is "1" whenever this is not the global branch.
                params.putString("is_sandbox", !ServerConfig.isGlobalBranch() ? "1" : "0");
                params.putString("country", config.gameCode);
                // result.data must be CryptoInfo. A failed cast lands in the catch below.
                params.putString("userkey", StateFactory.buildUserKey(requestItem.getUserKey(), (CryptoInfo) result.data));
                String characterID = "";
                String characterName = "";
                if (config.memberInfo != null) {
                    if(config.memberInfo.characterId != null) {
                        characterID = config.memberInfo.characterId;
                    }
                    if(config.memberInfo.characterName != null) {
                        characterName = config.memberInfo.characterName;
                    }
                }
                params.putString("character_id", characterID);
                params.putString("character_name", characterName);
                // The nested bundle is stored under the key "parmas"; the web view side must read
                // that exact key.
                bundle.putBundle("parmas", params);
                Intent intent = new Intent(realActivity, MarketWebViewActivity.class);
                intent.putExtras(bundle);
                JoypleProxyActivity.launch(
                        realActivity,
                        intent,
                        new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Null when no intent or no extras came back.
                                Bundle bundle = data == null || data.getExtras() == null ? null : data.getExtras();
                                // Any result code other than 1 is not a success. Without extras it
                                // is reported as a cancel (-501). With extras, the server is asked
                                // for payment keys before giving up.
                                if (resultCode != 1) {
                                    if (bundle == null) {
                                        sendPaymentResultError(callback);
                                        return;
                                    }
                                    // Check with the server whether the payment went through anyway
                                    BillingUrls.restorePaymentFailure(
                                            ServerConfigHolder.instance.getAccessToken(),
                                            taskResult -> handlePaymentKeyResult(callback, bundle, requestItem, taskResult)
                                    );
                                    return;
                                }
                                if (bundle != null) {
                                    // An absent error_code reads as 0, and a null error_type is
                                    // sent as an empty message.
                                    if(!bundle.getBoolean("success")) {
                                        int errorCode = bundle.getInt("error_code");
                                        String errorType = bundle.getString("error_type");
                                        ApiResult apiResult = new ApiResult();
                                        apiResult.status = 0;
                                        ResultCallback resultCallback = callback;
                                        String message = errorType == null ? "" : errorType;
                                        apiResult.code = errorCode;
                                        apiResult.message = message;
                                        AdCallbackUtils.sendResult(apiResult, resultCallback);
                                    }
                                    else {
                                        // The key returned by the web view becomes the request
                                        // item's key before the purchase wraps it.
                                        String responsePaymentKey = bundle.getString("payment_key");
                                        requestItem.setPaymentKey(responsePaymentKey);
                                        GalvanoPurchase purchase = new GalvanoPurchase(requestItem);
                                        ApiResult apiResult = new ApiResult();
                                        apiResult.status = 1;
                                        apiResult.data = purchase;
                                        AdCallbackUtils.sendResult(apiResult, callback);
                                    }
                                }
                            }
                            private void sendPaymentResultError(ResultCallback callback) {
                                ApiResult apiResult = new ApiResult();
                                apiResult.status = 0;
                                apiResult.code = -501;
                                apiResult.message = "User canceled.";
                                AdCallbackUtils.sendResult(apiResult, callback);
                            }
                            private void handlePaymentKeyResult(ResultCallback callback, Bundle extras,
                                                                RequestItem requestItem, JoypleResult result) {
                                // A failed server query is reported as a user cancel.
                                if(!result.success) {
                                    sendPaymentResultError(callback);
                                    return;
                                }
                                String paymentKey = extras.getString("payment_key");
                                JSONObject paymentKeyResult = (JSONObject)result.data;
                                List payments = ConnectionChecker.splitToList(paymentKeyResult.optString("payment_key"));
                                // Recovery succeeds only if the server's payment key list contains
                                // the key the web view returned.
                                if(!payments.contains(paymentKey)) {
                                    sendPaymentResultError(callback);
                                    return;
                                }

                                requestItem.setPaymentKey(paymentKey);
                                GalvanoPurchase purchase = new GalvanoPurchase(requestItem);
                                ApiResult apiResult = new ApiResult();
                                apiResult.status = 1;
                                apiResult.data = purchase;
                                AdCallbackUtils.sendResult(apiResult, callback);
                            }
                        }
                );
            } catch (Exception e) {
                // Any exception while building or launching, not only a crypto cast failure, is
                // reported as -610.
                e.printStackTrace();
                ApiResult errorResult = new ApiResult();
                errorResult.status = 0;
                errorResult.code = -610;
                errorResult.message = "Crypto Info error.";
                AdCallbackUtils.sendResult(errorResult, callback);
            }
        }
    }

    public static void deliverBuyItemResult(GalvanoIabService galvanoIabService,
                                            ResultCallback callback,
                                            RequestItem requestItem, Activity realActivity,
                                            JoypleResult result) {
        // Static entry point that routes the queued step's result into handleBuyItem.
        galvanoIabService.handleBuyItem(callback, requestItem, realActivity, result);
    }
}
