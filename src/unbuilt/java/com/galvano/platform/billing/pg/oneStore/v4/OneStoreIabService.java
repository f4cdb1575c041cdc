/*
 * Adapts the OneStore v4 IapPlugin to the IIabService interface. The constructor decrypts the app
 * id once, and buyItem, requestItemDetails and consume each start with startIabService, which
 * creates the static plugin on the UI thread and marks the instance initialized. Purchases call
 * sendPaymentRequest and answer the caller's own callback. Product queries and consumption copy
 * product ids into mProductIds and go through onestoreSendCommand, whose results reach only the
 * static mQueryInventoryListener that requestItemDetails stores before sending. Failures come back
 * as JoypleResult codes, many of them in the -5000 range.
 */
package com.galvano.platform.billing.pg.oneStore.v4;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.pg.oneStore.v4.helper.CommandBuilder;
import com.galvano.platform.billing.pg.oneStore.v4.helper.ConverterFactory;
import com.galvano.platform.billing.pg.oneStore.v4.helper.ParamsBuilder;
import com.galvano.platform.billing.pg.oneStore.v4.model.OneStoreItemInfo;
import com.galvano.platform.billing.pg.oneStore.v4.model.OneStoreRequestItem;
import com.galvano.platform.billing.pg.oneStore.v4.model.OneStroePurchase;
import com.galvano.platform.billing.pg.oneStore.v4.pdu.Command;
import com.galvano.platform.billing.pg.oneStore.v4.pdu.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.PaymentParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * V4 OneStore Iab Service Module
 *
 */

public class OneStoreIabService implements IIabService {
    private final static String TAG = JoypleUtil.GetClassTagName(OneStoreIabService.class);

    /**
     * Base for the generic failure code: DEFAULT_CODE - 5000 gives -5000, used when no specific
     * OneStore code is available.
     */
    public final static int DEFAULT_CODE = 0;

    /**
     * Static, so a single plugin is shared by every OneStoreIabService; isIabServiceInitialized
     * checks this field rather than sInitialized.
     */
    private static IapPlugin mIapPlugin = null;
    /**
     * The result.code value that marks a successful OneStore reply; any other value is treated as
     * a failure code.
     */
    private final String RESPONSE_SUCCESS_CODE = "0000";
    private final Activity mActivity;
    private final String mAppId;
    private String mRequestId;
    /**
     * The code and message fields are overwritten by each plugin callback before its result is
     * built, so they only ever hold the latest values.
     */
    private int sendCommandResCode;
    private int sendPaymentResCode;
    private String sendPaymentResMsg;
    private String sendCommandResMsg;
    /**
     * Product ids for the next command, filled by requestItemDetails or consume just before
     * onestoreSendCommand reads them.
     */
    private String[] mProductIds;
    private CommandBuilder mBuilder = new CommandBuilder();
    /**
     * Set only by the UI-thread runnable in startIabService; once true, later calls skip plugin
     * creation.
     */
    private boolean sInitialized;

    /**
     * The product-info and property-change names decide how onestoreSendCommand parses a success
     * reply; subtract_points is the action that consume sends.
     */
    private final String COMMAND_METHOD_REQUEST_PRODUCT_INFO = "request_product_info";
    private final String COMMAND_METHOD_REQUEST_PURCHASE_HISTORY = "request_purchase_history";
    private final String COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES = "change_product_properties";
    private final String COMMAND_METHOD_CHECK_PURCHASABILITY = "check_purchasability";
    private final String COMMAND_ACTION_CANCEL_SUBSCRIPTION = "cancel_subscription";
    private final String COMMAND_ACTION_SUBTRACT_POINTS = "subtract_points";
    private boolean billingEnable;

    public OneStoreIabService(Activity activity, JSONObject billingKeyData) {
        JoypleLogger.d(TAG + "Start OneStoreIabService V4 IAP Module");
        this.mActivity = activity;

        // The app id arrives encrypted and is decrypted with the client secret; if deCrypt throws,
        // the exception is logged and the still-encrypted string becomes mAppId.
        String tAppId = billingKeyData.optString("appid");
        JoypleLogger.d(TAG + "XORtAppId : " + tAppId);
        try {
            tAppId = CryptoUtil.deCrypt(tAppId, JoypleGameInfoManager.GetInstance().getClientSecret());
        } catch (Exception e) {
            JoypleLogger.d(TAG + "exception: " + e);
        }
        JoypleLogger.d(TAG + " decryptTAppId : " + tAppId);
        mAppId = tAppId;
    }



    private String getIabPluginMode(){
       // Chooses the IapPlugin mode from game configuration: "release" when isOneStoreIapRelease
       // is true, otherwise "development".
       return JoypleGameInfoManager.GetInstance().isOneStoreIapRelease() ? "release" : "development";
    }

    @Override
    public void startIabService(final IJoypleResultCallback<Void> callback) {
        JoypleLogger.d(TAG + " : startIabService : sInitialized : " + sInitialized);

        // When already initialized, the callback runs at once on the calling thread; otherwise it
        // runs later on the UI thread, so callers' continuations may execute on either thread.
        if (sInitialized) {
            callback.onResult(JoypleResult.GetSuccessResult());
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getPlugin is called on the UI thread; a null plugin reports code 6 and leaves
                // the service uninitialized, so the next call tries again.
                mIapPlugin = IapPlugin.getPlugin(mActivity, getIabPluginMode());
                JoypleLogger.d(TAG + "startIabService : mIapPlugin : " + mIapPlugin);
                if (null == mIapPlugin) {
                    JoypleResult result = JoypleResult.GetFailResult(6, "BILLING_RESPONSE_RESULT_ERROR");
                    callback.onResult(result);
                    sInitialized = false;
                } else {
                    callback.onResult(JoypleResult.GetSuccessResult());
                    sInitialized = true;
                }
            }
        });
    }

    @Override
    public void requestItemDetails(boolean reload, List<String> skuList, final IJoypleResultCallback<List<AItemInfo>> callback) {
        startIabService(new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> queryIabResult) {
                if (!queryIabResult.isSuccess()) {
                    JoypleLogger.d(TAG + "queryInventoryAsync fail : IabResult :" + queryIabResult);
                    callback.onResult(JoypleResult.GetFailResult(queryIabResult));
                } else {
                    // Stored before sending because onestoreSendCommand and its plugin callbacks
                    // report only to this static listener, never to a callback passed in.
                    mQueryInventoryListener = callback;
                    JoypleLogger.d(TAG + "queryInventoryAsync success : IabResult :" + queryIabResult);
                    // 사용자로부터 입력 받은 skuList -->> String List To String Array 변환
                    int size = skuList.size();
                    // Copies the list into the array the command builder reads; for example
                    // skuList [a, b] gives mProductIds {a, b}. The product-info command itself is
                    // built from mAppId alone.
                    mProductIds = new String[size];

                    for (int i = 0; i < size; i++) {
                        mProductIds[i] = skuList.get(i);
                    }

                    JoypleLogger.d(TAG + " queryInventoryAsync success : mProductIds :" + mProductIds);

                    String method = COMMAND_METHOD_REQUEST_PRODUCT_INFO;

                    onestoreSendCommand(method, "");
                }
            }
        });
    }


    @Override
    public void requestPurchase(IJoypleResultCallback<IabInventory> callback) {
        // No OneStore query is made; success is reported with a null inventory.
        callback.onResult(JoypleResult.GetSuccessResult(null));
    }

    @Override
    public void requestPurchaseHistory(IJoypleResultCallback<List<APurchase>> callback) {
        // No OneStore query is made; success is reported with a null purchase list.
        callback.onResult(JoypleResult.GetSuccessResult(null));
    }

    @Override
    public void buyItem(final Activity pActivity, final ARequestItem requestItem, JSONObject billingExtra, final IJoypleResultCallback<APurchase> callback) {
        JoypleLogger.d(TAG + "buyItem productId =" + requestItem.getProductId());
        JoypleLogger.d(TAG + "buyItem extraData =" + requestItem.getPaymentKey());

        startIabService(new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> queryIabResult) {
                if (queryIabResult.isSuccess()) {
                    // The request item's payment key is sent as the tid, tying the OneStore
                    // transaction to the caller's order.
                    PaymentParams params = new PaymentParams.Builder(mAppId, requestItem.getProductId())
                            .addTid(requestItem.getPaymentKey())
                            .build();

                    IapPlugin.RequestCallback myCallback =  new IapPlugin.RequestCallback() {
                        @Override
                        public void onError(String identifier, String code, String msg) {
                            JoypleLogger.d(TAG + " launchPurchaseFlow onError() identifier:" + identifier + " code:" + code + " msg:" + msg);
                            // Plugin error codes are shifted down by 5000; for example code "10"
                            // becomes -4990 and is returned with the plugin's message.
                            sendPaymentResCode = (Integer.parseInt(code) - 5000);
                            sendPaymentResMsg = msg;
                            JoypleResult result;

                            result = JoypleResult.GetFailResult(sendPaymentResCode, sendPaymentResMsg);
                            callback.onResult(result);
                        }

                        @Override
                        public void onResponse(IapResponse response) {
                            // A null response or a body length of zero or less is reported as
                            // -5011 without parsing.
                            if(response == null || response.getContentLength() <= 0){
                               JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
                                callback.onResult(JoypleResult.GetFailResult(-5011
                                        ,"ONESTORE_UNUSUAL_ERROR_CASE"));
                                return;
                            }
                            // The body is parsed as JSON into Response; a null parse result is
                            // reported as -5012.
                            Response paymentResponse = ConverterFactory.getConverter().fromJson(response.getContentToString());
                            if (paymentResponse == null) {
                                JoypleLogger.d(TAG + " launchPurchaseFlow : invaild response data");
                                callback.onResult(JoypleResult.GetFailResult(-5012
                                        ,"ONESTORE_INVAILD_RESPONSE_DATA"));
                                return;
                            }

                            // Only code "0000" counts as success; the purchase is built from the
                            // request item, the response identifier, the transaction id and the
                            // receipt.
                            if (paymentResponse.result.code.equals(RESPONSE_SUCCESS_CODE)) {
                                JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.txid : " + paymentResponse.result.txid);
                                JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.receipt : " + paymentResponse.result.receipt);

                                APurchase purchase = new OneStroePurchase(requestItem,
                                        paymentResponse.identifier,
                                        paymentResponse.result.txid,
                                        paymentResponse.result.receipt);

                                JoypleLogger.d(TAG + " onestoreSendPayment onResponse: sendPaymentResCode : " + sendPaymentResCode);

                                callback.onResult(JoypleResult.GetSuccessResult(purchase));
                            } else {
                                JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.code : " + paymentResponse.result.code);
                                // Other result codes are parsed as integers without the 5000 shift
                                // and returned with the server's message.
                                sendPaymentResCode = Integer.parseInt(paymentResponse.result.code);
                                sendPaymentResMsg = paymentResponse.result.message;

                                if(sendPaymentResCode == 9100){ // 9100 is reported as code 1
                                    sendPaymentResCode = 1;
                                }
                                callback.onResult(JoypleResult.GetFailResult(sendPaymentResCode, sendPaymentResMsg));
                            }
                        }
                    };

                    // Returns a request id at once, while the purchase outcome arrives later
                    // through myCallback; a null id fails the purchase immediately with -5013.
                    String requestId = mIapPlugin.sendPaymentRequest(myCallback, params);

                    if (null == requestId) {
                        JoypleLogger.d(TAG + " launchPurchaseFlow Bundle req null");
                        callback.onResult(JoypleResult.GetFailResult(-5013, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL"));
                        return;
                    }else{
                        JoypleLogger.d(TAG + " launchPurchaseFlow mRequestId : " + requestId);
                        JoypleLogger.d(TAG+"launchPurchaseFlow sendPaymentResCode ="+sendPaymentResCode );
                    }

                } else {// init 실패
                    callback.onResult(JoypleResult.GetFailResult(queryIabResult));
                }
            }
        });
    }

    @Override
    public void buyItemWithExternalPayment(String productId, String productName, String developerPayload, IJoypleResultCallback<APurchase> callback) {
        // External payment is not offered through OneStore, so this always fails with -699.
        callback.onResult(JoypleResult.GetFailResult(-699, "Not Supported AP"));
    }

    @Override
    public void consume(final APurchase purchase, final IJoypleResultCallback<Void> callback) {

        startIabService(new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> queryIabResult) {
                if (!queryIabResult.isSuccess()) {
                    JoypleLogger.d(TAG + " consume fail : IabResult :" + queryIabResult);
                    callback.onResult(queryIabResult);
                } else {

                    JoypleLogger.d(TAG + " consume success : IabResult :" + queryIabResult);
                    // Consumption sends a change_product_properties command with action
                    // subtract_points for this single product id.
                    mProductIds = new String[1];
                    mProductIds[0] = purchase.getProductId();
                    JoypleLogger.d(TAG + " consume success : mProductIds :" + mProductIds);
                    onestoreSendCommand(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES, COMMAND_ACTION_SUBTRACT_POINTS);

                    // Success is reported as soon as the command is sent, without waiting for
                    // OneStore's answer; any failure reply goes to mQueryInventoryListener
                    // instead.
                    callback.onResult(JoypleResult.GetSuccessResult());
                }
            }
        });
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchases finish through plugin callbacks, so activity results are never consumed here.
        return false;
    }

    @Override
    public boolean isIabServiceInitialized() {
        // Checks the static plugin, not sInitialized, so it reports true once any instance has
        // created the plugin.
        JoypleLogger.d(TAG + "isIabServiceInitialized : " + (mIapPlugin != null));
        return null != mIapPlugin;
    }

    @Override
    public ARequestItem createRequestItem(String productId, String productName, String order_price, int dollar_price, String uri_price, String payLoad) {
        // Only productId, order_price and payLoad reach the OneStore item; the name, dollar price
        // and URI price are ignored.
        OneStoreRequestItem requestItem;
        requestItem = new OneStoreRequestItem(productId, order_price, payLoad);
        return requestItem;
    }

    /////////////////////////////////////
    // one store v4 iap 통신 모듈 함수들 //
    /////////////////////////////////////

    private String makeCommandRequestParams(String method, String onestoreV4Action){
        // Maps a method name to the builder call that produces the command JSON, and an unmatched
        // name leaves the result null. Every branch except product info also sends mProductIds.
        String resultJSON = null;
        if (Command.request_product_info.method().equals(method)) {
            resultJSON = mBuilder.requestProductInfo(mAppId);
        } else if (Command.request_purchase_history.method().equals(method)) {
            resultJSON = mBuilder.requestPurchaseHistory(mAppId, mProductIds);
        } else if (Command.change_product_properties.method().equals(method)) {
            resultJSON = mBuilder.chnageProductProperties(mAppId, onestoreV4Action, mProductIds);
        } else if (Command.check_purchasability.method().equals(method)) {
            resultJSON = mBuilder.checkPurchasability(mAppId, mProductIds);
        }
        return resultJSON;
    }

    /**
     * Builds payment JSON with appid and product_id, and puts an empty string for a null or empty
     * name, payment key or payload, so each key is always present.
     */
    private String makePaymentRequestParams(String productId, String productName, String paymentKey, String payload){
        String resultJSON;
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("appid", mAppId);
        paramsBuilder.put("product_id", productId);

        if (!TextUtils.isEmpty(productName)) {
            paramsBuilder.put("product_name", productName);
        } else {
            paramsBuilder.put("product_name", "");
        }

        if (!TextUtils.isEmpty(paymentKey)) {
            paramsBuilder.put("tid", paymentKey);
        } else {
            paramsBuilder.put("tid", "");
        }

        if (!TextUtils.isEmpty(payload)) {
            paramsBuilder.put("bpinfo", payload);
        } else {
            paramsBuilder.put("bpinfo", "");
        }

        resultJSON = paramsBuilder.build();
        return resultJSON;
    }

    /**
     * Static, so the listener most recently stored by any instance receives all command results.
     */
    private static IJoypleResultCallback<List<AItemInfo>> mQueryInventoryListener;

    private void onestoreSendCommand(final String method, String action){
        String commandJSON = makeCommandRequestParams(method, action);
        JoypleLogger.d(TAG + " onestoreSendCommand : json :" + commandJSON);
        // Without a plugin, the listener gets -5000 (DEFAULT_CODE - 5000) before any request is
        // attempted.
        if(mIapPlugin == null){
            mQueryInventoryListener.onResult(JoypleResult.GetFailResult(DEFAULT_CODE - 5000,"ONESTORE_DEFAULT_ERROR(IapPlugin null)"));
            return;
        }

        // The plugin returns a request bundle synchronously and delivers the reply later through
        // this callback.
        final BaseBundle req = mIapPlugin.sendCommandRequest(commandJSON, new IapPlugin.RequestCallback() {
            @Override
            public void onError(String s, String s1, String s2) {
                JoypleLogger.d(TAG + " onestoreSendCommand : error : onError() identifier:" + s + " code:" + s1 + " msg:" + s2);
                // Error codes are shifted by 5000 as in buyItem. Results of -5011 to -5014 get the
                // fixed messages this class uses for its own local failures, and any other code
                // keeps the plugin's message.
                sendCommandResCode = (Integer.parseInt(s1) - 5000);
                sendCommandResMsg = s2;
                JoypleResult result;
                if (sendCommandResCode == -5011) {
                    result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_UNUSUAL_ERROR_CASE");
                } else if (sendCommandResCode == -5012) {
                    result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA");
                } else if (sendCommandResCode == -5013) {
                    result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL");
                } else if(sendCommandResCode == -5014) {
                    result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL");
                } else {
                    result = JoypleResult.GetFailResult(sendCommandResCode, sendCommandResMsg);
                }
                mQueryInventoryListener.onResult(result);
            }

            @Override
            public void onResponse(IapResponse mIapResponse) {
                // Only a null response or a content length of exactly zero counts as empty here.
                if(mIapResponse == null || mIapResponse.getContentLength() == 0){
                    JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
                    sendCommandResCode = -5011;
                    mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode,"ONESTORE_UNUSUAL_ERROR_CASE"));
                    return;
                }
                Response response = ConverterFactory.getConverter().fromJson(mIapResponse.getContentToString());
                if (response == null) {
                    JoypleLogger.d(TAG + " onestoreSendCommand : invaild response data");
                    sendCommandResCode = -5012;
                    mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA"));
                    return;
                }

                if (response.result.code.equals(RESPONSE_SUCCESS_CODE)) {
                    List<AItemInfo> result = null;

                    // Only the product-info reply produces a list, and other methods leave the
                    // result null. A successful property change returns without notifying the
                    // listener at all.
                    if (method.equals(COMMAND_METHOD_REQUEST_PRODUCT_INFO)) {
                        result = new ArrayList<>();

                        for(Response.Product mProduct : response.result.product){
                            // Keeps a product only if validity is 0 and kind is "consumable"; for
                            // example, of {consumable with validity 0, non-consumable with
                            // validity 0, consumable with validity 1}, only the first is returned.
                            if(mProduct.validity == 0 && "consumable".equals(mProduct.kind)) {
                                result.add(new OneStoreItemInfo(mProduct.id, mProduct.name, mProduct.price));
                            }
                        }
                    } else if (method.equals(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES)) {
                        // 입력값 없기 때문에 할거 없음.
                        return;
                    }
                    // Set to 1 on success and afterwards only logged.
                    sendCommandResCode = 1;
                    sendCommandResMsg = response.result.message;
                    // Reached with a null list for any successful method other than product info
                    // or property change, such as purchase history, which then fails with -5000.
                    if (result == null) {
                        mQueryInventoryListener.onResult(JoypleResult.GetFailResult(DEFAULT_CODE - 5000, "ONESTORE_DEFAULT_ERROR"));
                        return;
                    }

                    JoypleLogger.d(TAG + " onestoreSendCommand queryInventoryAsync success : sendCommandResCode :" + sendCommandResCode);

                    JoypleLogger.d(TAG + " onestoreSendCommand success json data ::"+  mIapResponse.getContentToString());
                    mQueryInventoryListener.onResult(JoypleResult.GetSuccessResult(result));
                } else {
                    JoypleLogger.d(TAG + " onestoreSendCommand : response.result.code : " + response.result.code);
                    try{
                        // Non-success codes are returned without the shift, and a code that is not
                        // a number falls back to -5000 with a fixed message.
                        sendCommandResCode = Integer.parseInt(response.result.code);
                        sendCommandResMsg = response.result.message;
                    } catch (NumberFormatException e) {
                        sendCommandResCode = DEFAULT_CODE - 5000;
                        sendCommandResMsg = "Onestre v4 default error";
                    }
                    mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, sendCommandResMsg));
                }
            }
        });

        // A null bundle fails with -5013, and a bundle without a req.id fails with -5014.
        if (req == null) {
            JoypleLogger.d(TAG + " onestoreSendCommand : req == null");
            sendCommandResCode = -5013;
            mQueryInventoryListener.onResult(JoypleResult.GetFailResult(-5013, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL"));
            return;
        } else {
            String id = req.getString("req.id");
            if (id == null || id.isEmpty()) {
                JoypleLogger.d(TAG + " onestoreSendCommand : id null");
                sendCommandResCode = -5014;
                mQueryInventoryListener.onResult(JoypleResult.GetFailResult(-5014, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL"));
                return;
            } else {
                JoypleLogger.d(TAG + " onestoreSendCommand : mRequestId :" + id);
            }
        }
        // The bundle's req.rescode and req.resmsg are only logged, never checked.
        JoypleLogger.d(TAG + " onestoreSendCommand : resCodeStr :" +  req.get("req.rescode"));
        JoypleLogger.d(TAG + " onestoreSendCommand : ResMsg :" + req.getString("req.resmsg"));
    }
}
