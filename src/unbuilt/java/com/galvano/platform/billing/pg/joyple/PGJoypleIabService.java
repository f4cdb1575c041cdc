/*
 * Implements a billing service backed by the bill server over HTTP and a web-view payment page.
 * Item details come from GET requests: one product uses the single-item endpoint, while several
 * products fetch the market's whole item list and filter it locally. A purchase first requests
 * crypto info, encrypts the user key with it, then opens a web-view activity and turns that
 * activity's result extras into a purchase. Lifecycle, inventory, history and consume calls answer
 * success at once without any request, and external payment always fails.
 */
package com.galvano.platform.billing.pg.joyple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.info.ItemInfoJoyple;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.purchase.APurchase;
import com.galvano.platform.billing.model.purchase.PurchaseJoyple;
import com.galvano.platform.billing.pg.IIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleServerResponseHandler;
import com.galvano.platform.common.internal.net.http.AbstractRequest;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.JSONRequestRunner;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PGJoypleIabService implements IIabService {

    /**
     * Prefix for the response handler names, which append the calling method's name, e.g. TAG +
     * "requestItemDetail".
     */
    private static final String TAG = JoypleUtil.GetClassTagName(PGJoypleIabService.class);

    /**
     * Relative paths appended to the bill server URL each time a request is built, so the base URL
     * is read fresh per call.
     */
    private static String INFO_URL = "/pay/query/itemInfo";
    private static String INFO_LIST_URL = "/pay/query/itemInfoList";

    @Override
    public void startIabService(final IJoypleResultCallback<Void> joypleResultCallback) {
        joypleResultCallback.onResult(JoypleResult.<Void> GetSuccessResult());
    }

    @Override
    public void stopIabService() {

    }

    @Override
    public boolean isIabServiceInitialized() {
        return true;
    }

    @Override
    public void requestItemDetails(boolean isCacheData, final List<String> productList, final IJoypleResultCallback<List<AItemInfo>> callback) {
        if (productList.isEmpty()) {
            callback.onResult(JoypleResult.GetSuccessResult(new ArrayList<AItemInfo>()));
            return;
        }
        if (productList.size() == 1) {
            requestItemDetail(productList.get(0), callback);
            return;
        }

        requestItemDetailWithList(new IJoypleResultCallback<List<AItemInfo>>() {
            @Override
            public void onResult(JoypleResult<List<AItemInfo>> result) {
                if(!result.isSuccess()) {
                    callback.onResult(result);
                    return;
                }

                // Output follows the server's order, not the request's. Example: request ["b","a"]
                // with server items a, b, c yields [a, b]. The inner break adds each server item
                // at most once even if an id is repeated, and requested ids the server lacks are
                // simply absent.
                List<AItemInfo> itemInfos = new ArrayList<AItemInfo>();
                for (AItemInfo item : result.getContent()) {
                    for(String productId : productList) {
                        if (productId.equals(item.getProductId())) {
                            itemInfos.add(item);
                            break;
                        }
                    }
                }
                callback.onResult(JoypleResult.GetSuccessResult(itemInfos));
            }
        });
    }

    /**
     * Sends client secret, market code and product id, then wraps the response's "item_info"
     * object as a one-element list.
     */
    private void requestItemDetail(String productId, final IJoypleResultCallback<List<AItemInfo>> callback) {
        String url = JoypleServer.getInstance().getBillServerUrl() + PGJoypleIabService.INFO_URL;
        AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
                .method(HttpMethod.GET)
                .addParameters("client_secret", JoypleGameInfoManager.GetInstance().getClientSecret())
                .addParameters("market_code", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true))
                .addParameters("product_id", productId);

        JSONRequestRunner runner = new JSONRequestRunner(builder);
        runner.call(new JoypleServerResponseHandler(TAG + "requestItemDetail", new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> result) {
                if(!result.isSuccess()) {
                    // The failure's code and message are copied into a new fail result because the
                    // callback expects a list type rather than JSONObject.
                    callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                List<AItemInfo> itemInfos = new ArrayList<AItemInfo>();
                // optJSONObject returns null when "item_info" is absent or not an object, and that
                // null is passed to ItemInfoJoyple as is.
                itemInfos.add(new ItemInfoJoyple(result.getContent().optJSONObject("item_info")));
                callback.onResult(JoypleResult.GetSuccessResult(itemInfos));
            }
        }));
    }

    /**
     * Sends no product id, so the server returns every item for the market; narrowing is left to
     * requestItemDetails.
     */
    private void requestItemDetailWithList(final IJoypleResultCallback<List<AItemInfo>> callback) {
        String url = JoypleServer.getInstance().getBillServerUrl() + PGJoypleIabService.INFO_LIST_URL;
        AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
                .method(HttpMethod.GET)
                .addParameters("client_secret", JoypleGameInfoManager.GetInstance().getClientSecret())
                .addParameters("market_code", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true));

        JSONRequestRunner runner = new JSONRequestRunner(builder);
        runner.call(new JoypleServerResponseHandler(TAG + "requestItemDetailWithList", new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> result) {
                if(!result.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                List<AItemInfo> itemInfos = new ArrayList<AItemInfo>();
                JSONArray jsonInfos = result.getContent().optJSONArray("item_info");
                // A missing or non-array "item_info" gives an empty successful list rather than a
                // failure.
                if(jsonInfos!=null) {
                    for (int ii = 0; ii < jsonInfos.length(); ++ii) {
                        itemInfos.add(new ItemInfoJoyple(jsonInfos.optJSONObject(ii)));
                    }
                }
                callback.onResult(JoypleResult.GetSuccessResult(itemInfos));
            }
        }));
    }

    @Override
    public void requestPurchase(final IJoypleResultCallback<IabInventory> joypleResultCallback) {
        // Succeeds with null content, so callers must accept a null inventory.
        joypleResultCallback.onResult(JoypleResult.<IabInventory> GetSuccessResult(null));
    }

    @Override
    public void requestPurchaseHistory(final IJoypleResultCallback<List<APurchase>> joypleResultCallback) {
        // Likewise succeeds with a null list instead of an empty one.
        joypleResultCallback.onResult(JoypleResult.<List<APurchase>> GetSuccessResult(null));
    }

    @Override
    public void buyItem(final Activity activity, final ARequestItem requestItem, final JSONObject extraData, final IJoypleResultCallback<APurchase> callback) {

        // Crypto info is fetched first because the user key must be AES-encrypted with it before
        // the payment page opens; a crypto failure ends the purchase with that error.
        JoypleGameInfoManager.GetInstance().requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
            @Override
            public void onResult(JoypleResult<CryptoInfo> result) {
                if (!result.isSuccess()) {
                    callback.onResult(JoypleResult.<APurchase> GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                /// WebType
                try {
                    Bundle args = new Bundle();
                    // Outer extras flag the web market and give the payment page URL; the form
                    // parameters go in a nested bundle under the key "parmas".
                    args.putBoolean("is_web_market", true);
                    args.putString("joyple_webview_url", JoypleServer.getInstance().getBillServerUrl() + "/pg/payment");
                    Bundle parmas = new Bundle();
                    parmas.putString("client_secret", JoypleGameInfoManager.GetInstance().getClientSecret());
                    // Concatenating with an empty string turns the market code into a string
                    // whatever its type.
                    parmas.putString("market_code", "" + JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(true));
                    parmas.putString("product_id", requestItem.getProductId());
                    parmas.putString("extra_data", requestItem.toExtraJSONString());
                    parmas.putString("lan", DeviceUtilsManager.getDeviceLanguage(activity));
                    // "1" when the QA server is in use, otherwise "0".
                    parmas.putString("is_sandbox", (JoypleGameInfoManager.GetInstance().isQAServer()) ? "1" : "0");

                    // The encryption uses the CryptoInfo delivered to this callback, so it cannot
                    // run before requestCrytInfo answers.
                    String userKey = CryptoUtil.AesEncryptWithCryptoInfo(requestItem.getUserKey(), result.getContent());
                    parmas.putString("userkey", userKey);

                    args.putBundle("parmas", parmas);

                    // The activity class is looked up by name at runtime; a missing class throws
                    // into the catch below and is reported as -500 "Crypto Info error.", the same
                    // as an encryption failure.
                    Intent intent = new Intent(activity, Class.forName("com.galvano.platform.common.webview.JoypleWebViewActivity"));
                    intent.putExtras(args);

                    // Request code 15013 goes to ActivityResultHelper, which delivers the outcome
                    // to this listener.
                    ActivityResultHelper.startActivityForResult(activity, 15013, intent, new ActivityResultHelper.ActivityResultListener() {

                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // Only result code 1 counts as completed; any other code is reported
                            // as a cancel with error code 1.
                            if (resultCode != 1) {
                                callback.onResult(JoypleResult.<APurchase> GetFailResult(1, "User canceled."));
                                return;
                            }
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                // Bundle.getBoolean defaults to false, so extras without "success"
                                // take the failure path, and a missing "error_code" reads as 0.
                                if(!bundle.getBoolean("success")){
                                    int errorCode = bundle.getInt("error_code");
                                    String errorType = bundle.getString("error_type");

                                    callback.onResult(JoypleResult.<APurchase> GetFailResult(errorCode, errorType));
                                    return;
                                }

                                String paymentKey = bundle.getString("payment_key");
                                // The payment key is stored on the caller's requestItem itself,
                                // which then becomes the content of the returned purchase.
                                requestItem.setPaymentKey(paymentKey);
                                PurchaseJoyple purchase = new PurchaseJoyple(requestItem);
                                callback.onResult(JoypleResult.GetSuccessResult(purchase));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(JoypleResult.<APurchase> GetFailResult(-500, "Crypto Info error."));
                }
            }
        });
    }

    @Override
    public void buyItemWithExternalPayment(final String payResponse, final String productId, final String productName, final IJoypleResultCallback<APurchase> callback) {
        // Always fails with -500; external payment is not offered by this service.
        callback.onResult(JoypleResult.<APurchase>GetFailResult(-500, "Not Supported AP"));
    }

    @Override
    public void consume(APurchase item, IJoypleResultCallback<Void> callback) {
        // Succeeds without any server call, so purchases need no consume step here.
        callback.onResult(JoypleResult.GetSuccessResult());
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        return false;
    }
}
