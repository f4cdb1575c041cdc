/*
 * Implements a billing service for an external, web-based payment gateway on top of
 * BaseIabService. Item lookups go to the billing server. One product ID uses the single-item
 * query. Several IDs use the list query, whose results are then filtered back to the requested
 * IDs. A purchase first fetches the game's crypto info, then opens a market web view through a
 * proxy activity with the purchase parameters, and turns the returned extras into a purchase or an
 * error. When the web view does not return result code 1 but does return extras, the server is
 * asked to restore the payment, and the returned key is checked against the server's list.
 */
package com.galvano.platform.billing.pg.galvano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.pg.galvano.model.GalvanoItemInfo;
import com.galvano.platform.billing.pg.galvano.model.GalvanoPurchase;
import com.galvano.platform.billing.pg.galvano.model.GalvanoRequestItem;
import com.galvano.platform.billing.service.BaseIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.model.MarketWebViewActivity;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  Galvano Payment Gateway working
 */
public class GalvanoIabService extends BaseIabService {
    public static final int DEFAULT_CODE = 0;
    private static final String TAG = JoypleUtil.GetClassTagName(GalvanoIabService.class);

    /**
     * Paths appended to the billing server URL: BUY_URL is the page loaded in the web view, and
     * the other two are the GET endpoints for one item and for a comma-separated list of items.
     */
    private static final String BUY_URL = "/pg/payment";
    private static final String INFO_URL = "/v1/pay/query/itemInfo";
    private static final String INFO_LIST_URL = "/v1/pay/query/itemInfoList";
    /**
     * Galvano PaymentGateway Module Start
     */
    public GalvanoIabService() {
        JoypleLogger.d(TAG + "Start Joyctiy IAP Module");
    }

    /**
     * create RequestItem
     */
    @Override
    public ARequestItem createRequestItem(String userKey, PurchaseRequest purchaseRequest) {
        // The request item holds the user key and purchase request; buyItem later reads the
        // product ID, name, extra JSON and user key from it and writes the payment key back into
        // it.
        return new GalvanoRequestItem(userKey, purchaseRequest);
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
    public void startIabService(Activity activity, BillingConfig connectionConfig, IJoypleResultCallback<Void> callback) {
        // No setup is needed here, so the callback gets success at once, before this method
        // returns.
        callback.onResult(JoypleResult.GetSuccessResult());
    }

    /**
     * request in-app product detail information.
     */
    @Override
    public void requestItemDetails(boolean isSubscription, List<String> productIds, IJoypleResultCallback<List<AItemInfo>> callback) {
        // An empty list succeeds with an empty list and makes no network call; isSubscription is
        // not read on any path.
        if(productIds.isEmpty()) {
            callback.onResult(JoypleResult.GetSuccessResult(new ArrayList<>()));
        } else {
            // A single ID uses the single-item endpoint and its result is passed through
            // unfiltered. Two or more IDs use the list endpoint, and handleRequestItemDetails then
            // filters that result to the requested IDs: asking for A and B when the server returns
            // A, B and C yields A and B.
            if(productIds.size() == 1) {
                requestItemDetail(productIds.get(0), callback);
            } else {
                requestItemDetailWithList(productIds, result -> handleRequestItemDetails(callback, productIds, result));
            }
        }
    }

    /**
     * Builds a GET to the single-item endpoint with the client secret, market code, billing
     * country, product ID and device type, and hands the JSON reply to handleRequestItemDetail
     * through the response handler.
     */
    private void requestItemDetail(String productId, IJoypleResultCallback<List<AItemInfo>> callback) {
        JoypleGameInfoManager config = JoypleGameInfoManager.GetInstance();
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(JoypleServer.getInstance().getBillServerUrl() + INFO_URL)
            .method(HttpMethod.GET)
            .addParameter("client_secret", config.getClientSecret())
            .addParameter("market_code", config.getMarket().getMarketCode(true))
            .addParameter("country_code", config.getBillingCountryCode())
            .addParameter("product_id", productId)
            .addParameter("platform_device_type", "MOBILE")
            .build();
        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestItemDetail", result -> handleRequestItemDetail(callback, result)));
    }

    private void requestItemDetailWithList(List<String> productIds, IJoypleResultCallback<List<AItemInfo>> callback) {
        JoypleGameInfoManager config = JoypleGameInfoManager.GetInstance();
        // Joins the IDs with commas and no trailing separator, so [A, B, C] becomes "A,B,C"; the
        // hasNext check before the loop keeps an empty list from calling next().
        StringBuilder productInfoBuilder = new StringBuilder();
        Iterator<String> productIdIterator = productIds.iterator();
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
        // Same parameters as the single-item query, except that product_ids carries the joined
        // list.
        JoypleHttpRequest request = new JoypleHttpRequest.Builder(JoypleServer.getInstance().getBillServerUrl() + INFO_LIST_URL)
            .method(HttpMethod.GET)
            .addParameter("client_secret", config.getClientSecret())
            .addParameter("market_code", config.getMarket().getMarketCode(true))
            .addParameter("country_code", config.getBillingCountryCode())
            .addParameter("product_ids", productIDs)
            .addParameter("platform_device_type", "MOBILE")
            .build();
        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestItemDetailWithList", result -> handleRequestItemDetailWithList(callback, result)));
    }

    /**
     * A failed call is rewrapped as a failure of the item-list type. On success, each entry of the
     * item_info array becomes one item info; a missing body or a missing array yields an empty
     * list rather than a failure.
     */
    private static void handleRequestItemDetailWithList(IJoypleResultCallback<List<AItemInfo>> callback, JoypleResult<JSONObject> result) {
        if(!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
            return;
        }
        List<AItemInfo> itemInfoList = new ArrayList<>();
        JSONObject jsonResult = result.getContent();
        if(jsonResult != null) {
            JSONArray jsonArray = jsonResult.optJSONArray("item_info");
            if(jsonArray != null) {
                for(int i=0; i< jsonArray.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and that null
                    // is passed to the item-info constructor as is.
                    GalvanoItemInfo itemInfo = new GalvanoItemInfo(jsonArray.optJSONObject(i));
                    itemInfoList.add(itemInfo);
                }
            }
        }
        callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
    }

    /**
     * Expects item_info to be a single object. When the body is present, the list holds exactly
     * one entry even if item_info is absent; in that case null is handed to the constructor.
     */
    private static void handleRequestItemDetail(IJoypleResultCallback<List<AItemInfo>> callback, JoypleResult<JSONObject> joypleResult) {
        if(!joypleResult.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(joypleResult));
            return;
        }
        List<AItemInfo> itemInfoList = new ArrayList<>();
        JSONObject jsonResult = joypleResult.getContent();
        if(jsonResult != null) {
            GalvanoItemInfo itemInfo = new GalvanoItemInfo(jsonResult.optJSONObject("item_info"));
            itemInfoList.add(itemInfo);
        }
        callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
    }

    /**
     * Failures pass straight through with their original result. On success, only items whose
     * product ID is in the requested set are kept, in the server's order; duplicate IDs in
     * productIds collapse in the set, but duplicate items from the server are all kept.
     */
    private static void handleRequestItemDetails(IJoypleResultCallback<List<AItemInfo>> callback, List<String> productIds,
                                                     JoypleResult<List<AItemInfo>> result) {
        if(!result.isSuccess()) {
            callback.onResult(result);
        } else {
            HashSet<String> ids = new HashSet<>(productIds);
            List<AItemInfo> itemInfoList = new ArrayList<>();
            List<AItemInfo> items = result.getContent();
            if(items != null) {
                Iterator<AItemInfo> devPayload = items.iterator();
                while(devPayload.hasNext()) {
                    AItemInfo item = devPayload.next();
                    if(ids.contains(item.getProductId())) {
                        itemInfoList.add(item);
                    }
                }
            }
            callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
        }
    }



    /**
     * Joyctiy in-app product buy
     */
    @Override
    public void buyItem(Activity realActivity, ARequestItem requestItem, JSONObject extraData,
                        IJoypleResultCallback<APurchase> callback) {
        // Nothing launches here. The game's crypto info comes first; the later step carries this
        // service, callback, item and activity.
        JoypleGameInfoManager.GetInstance().requestCrytInfo(
                result -> handleBuyItem(callback, requestItem, realActivity, result)
        );
    }

    /**
     * Runs after the crypto info request, and a failure there ends the purchase with that failure.
     * Otherwise it packs the page URL and a nested parameter bundle into an intent for
     * MarketWebViewActivity and launches it through the proxy activity, whose listener delivers
     * the outcome.
     */
    private void handleBuyItem(IJoypleResultCallback<APurchase> callback, ARequestItem requestItem,
                               Activity realActivity, JoypleResult<CryptoInfo> result) {
        if(!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
        } else {
            try {
                // The outer bundle carries only the page URL; the form fields collect in params,
                // which is attached to it near the end.
                Bundle bundle = new Bundle();
                bundle.putString("joyple_webview_url", JoypleServer.getInstance().getBillServerUrl() + BUY_URL);
                Bundle params = new Bundle();
                JoypleGameInfoManager config = JoypleGameInfoManager.GetInstance();
                params.putString("client_secret", config.getClientSecret());
                // The market code is converted to a string.
                params.putString("market_code", config.getMarket().getMarketCode(true) + "");
                params.putString("product_id", requestItem.getProductId());
                params.putString("product_name", requestItem.getProductName());
                // extra_data is the request item's own extra JSON, in string form.
                params.putString("extra_data", requestItem.toExtraJSONString());
                // lan is the device language read from the activity that starts the purchase.
                params.putString("lan", DeviceUtilsManager.getDeviceLanguage(realActivity));
                // is_sandbox is "1" whenever this is not the global (live) branch.
                params.putString("is_sandbox", Server.findByURL(JoypleServer.getInstance().getBranchUrl()) != Server.LIVE ? "1" : "0");
                params.putString("country", config.getBillingCountryCode());
                // The user key goes out encrypted with the game's crypto info; a failure lands in
                // the catch below.
                params.putString("userkey", CryptoUtil.AesEncryptWithCryptoInfo(requestItem.getUserKey(), result.getContent()));
                // The character fields default to empty strings, so both parameters are present
                // even when no character is selected or its ID or name is null.
                String characterID = "";
                String characterName = "";
                JoypleGameCharacter memberInfo = config.getCurGameCharacterInfo();
                if (memberInfo != null) {
                    if(memberInfo.getCharacterId() != null) {
                        characterID = memberInfo.getCharacterId();
                    }
                    if(memberInfo.getName() != null) {
                        characterName = memberInfo.getName();
                    }
                }
                params.putString("character_id", characterID);
                params.putString("character_name", characterName);
                // Attaching params under the key "parmas" comes after every field is set, so the
                // intent built next carries the complete set.
                bundle.putBundle("parmas", params);
                Intent intent = new Intent(realActivity, MarketWebViewActivity.class);
                intent.putExtras(bundle);
                JoypleProxyActivity.launch(
                        realActivity,
                        intent,
                        new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Extras are null when no intent or no extras came back.
                                Bundle bundle = data == null || data.getExtras() == null ? null : data.getExtras();
                                // Any result code other than 1 counts as not completed. With no
                                // extras it is reported as a user cancel; with extras the server
                                // is asked whether a payment went through, and
                                // handlePaymentKeyResult decides.
                                if (resultCode != 1) {
                                    if (bundle == null) {
                                        sendPaymentResultError(callback);
                                        return;
                                    }
                                    // Check with the server whether the payment went through anyway
                                    JoypleIabAPI.requestPaymentFailRestore(
                                            JoypleGameInfoManager.GetInstance().getBillingUser(),
                                            taskResult -> handlePaymentKeyResult(callback, bundle, requestItem, taskResult)
                                    );
                                    return;
                                }
                                if (bundle != null) {
                                    // The success flag decides the outcome. When it is false,
                                    // error_code (0 when missing, as Bundle.getInt gives) and
                                    // error_type are reported, with an empty message for a null
                                    // type. When it is true, the returned payment_key is stored in
                                    // the request item and wrapped in a purchase.
                                    if(!bundle.getBoolean("success")) {
                                        int errorCode = bundle.getInt("error_code");
                                        String errorType = bundle.getString("error_type");
                                        String message = errorType == null ? "" : errorType;
                                        callback.onResult(JoypleResult.GetFailResult(errorCode, message));
                                    }
                                    else {
                                        String responsePaymentKey = bundle.getString("payment_key");
                                        requestItem.setPaymentKey(responsePaymentKey);
                                        GalvanoPurchase purchase = new GalvanoPurchase(requestItem);
                                        callback.onResult(JoypleResult.GetSuccessResult(purchase));
                                    }
                                }
                            }
                            // Both the no-extras path and the failed-restore path report -501 with
                            // a cancel message.
                            private void sendPaymentResultError(IJoypleResultCallback<APurchase> callback) {
                                callback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                            }
                            // The key checked is the one from the web view's extras, not one from
                            // the server. The restore succeeds only when that key is among the
                            // keys BillingUtils.GetPaymentKeys parses from the server's
                            // payment_key field: a web view key P2 with server keys P1 and P2
                            // gives a purchase for P2, while P3 reports the cancel error.
                            private void handlePaymentKeyResult(IJoypleResultCallback<APurchase> callback, Bundle extras,
                                                                ARequestItem requestItem, JoypleResult<JSONObject> result) {
                                if(!result.isSuccess()) {
                                    sendPaymentResultError(callback);
                                    return;
                                }
                                String paymentKey = extras.getString("payment_key");
                                JSONObject paymentKeyResult = result.getContent();
                                List<String> payments = BillingUtils.GetPaymentKeys(paymentKeyResult.optString("payment_key"));
                                if(!payments.contains(paymentKey)) {
                                    sendPaymentResultError(callback);
                                    return;
                                }

                                // The request item is updated in place, so the purchase built next
                                // carries this key.
                                requestItem.setPaymentKey(paymentKey);
                                GalvanoPurchase purchase = new GalvanoPurchase(requestItem);
                                callback.onResult(JoypleResult.GetSuccessResult(purchase));
                            }
                        }
                );
            } catch (Exception e) {
                // Any exception while building the parameters or launching the intent, not only a
                // failed encryption, reports -610 with the crypto error message.
                e.printStackTrace();
                callback.onResult(JoypleResult.GetFailResult(-610, "Crypto Info error."));
            }
        }
    }
}
