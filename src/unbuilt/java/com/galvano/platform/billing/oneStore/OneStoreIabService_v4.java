/*
 * Adapts One Store's IapPlugin to the IIabService billing interface. The constructor decrypts the
 * app id and API version from the config and turns billing on only when that version equals the
 * SDK's. startIabService then requires the RECEIVE_SMS permission and creates the shared plugin on
 * the UI thread, and every public operation continues inside its success callback. Product lookups
 * and consumption go through onestoreSendCommand, which reports to the static query listener,
 * while purchases go through onestoreSendPayment, which reports to the caller's purchase listener.
 * Plugin and server codes are remapped into IabResult codes, and stopIabService disposes the
 * plugin.
 */
package com.galvano.platform.billing.oneStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.d.a.a.PaymentRequest;
import com.d.a.IapPlugin;
import com.d.a.PluginResponse;
import com.galvano.android.utils.CryptUtil;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.Galvano;
import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabPurchase;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.IabSkuDetails;
import com.galvano.platform.billing.JoypleInAppItem;
import com.galvano.platform.billing.oneStore.helper.CommandBuilder;
import com.galvano.platform.billing.oneStore.helper.ConverterFactory;
import com.galvano.platform.billing.oneStore.helper.ParamsBuilder;
import com.galvano.platform.billing.oneStore.pdu.Command;
import com.galvano.platform.billing.oneStore.pdu.Response;
import com.galvano.platform.permission.IPermissionCallback;
import com.galvano.platform.permission.JoyplePermissionException;
import com.galvano.platform.permission.JoyplePermissionHelper;
import com.galvano.platform.permission.PermissionStatus;
import com.galvano.platform.permission.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneStoreIabService_v4 implements IIabService {

    private static final String TAG = "[OneStoreIabService_v4] ";
    /**
     * Response result codes are compared as strings, so only the exact text "0000" counts as
     * success; any other code goes to the error branches, which parse it with Integer.parseInt.
     */
    private final String RESPONSE_SUCCESS_CODE = "0000";

    private final Activity mActivity;
    /**
     * Static, so one plugin is shared by every instance: startIabService creates it,
     * stopIabService disposes and nulls it, and isIabServiceInitialized reports whether it exists.
     */
    private static IapPlugin mIapPlugin;
    private String mRequestId;
    /**
     * Per instance, unlike mIapPlugin; set true only after a non-null plugin is created, and lets
     * later startIabService calls skip creation once the permission is allowed again.
     */
    private boolean sInitialized;
    /**
     * Fixed in the constructor; when false, startIabService fails every request with code 3 before
     * asking for any permission.
     */
    private boolean billingEnable;

    /**
     * Holds the latest mapped code from command callbacks and also from payment errors, because
     * the payment onError writes here too; every callback overwrites it.
     */
    private int sendCommandResCode;
    private String sendCommandResMsg;
    private CommandBuilder mBuilder = new CommandBuilder();
    /**
     * Static and assigned only in queryItemDetails; every outcome of onestoreSendCommand,
     * including failures raised during consume, is reported here, so queryItemDetails must have
     * run before any command can report.
     */
    private static IIabCallback.OnQueryInventoryListener mQueryInventoryListener;
    /**
     * Replaced with a fresh inventory on each successful request_product_info response and null
     * until the first one.
     */
    private IabInventory iabInventory;

    private int sendPaymentResCode;
    private String sendPaymentResMsg;

    private final String mAppId;
    /**
     * Filled by consume or queryItemDetails right before a command is sent, and read by
     * makeCommandRequestParams for purchase history, property changes and purchasability checks.
     */
    private String[] mProductIds;
    /**
     * The command callback compares iabPlugModel with these literals, while
     * makeCommandRequestParams matches Command.*.method(); each literal must equal its enum method
     * string so that both steps pick the same branch.
     */
    private static final String COMMAND_METHOD_REQUEST_PRODUCT_INFO = "request_product_info";
    private static final String COMMAND_METHOD_REQUEST_PURCHASE_HISTORY = "request_purchase_history";
    private static final String COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES = "change_product_properties";
    private final String COMMAND_METHOD_CHECK_PURCHASABILITY = "check_purchasability";

    private final String COMMAND_ACTION_CANCEL_SUBSCRIPTION = "cancel_subscription";
    private final String COMMAND_ACTION_SUBTRACT_POINTS = "subtract_points";

    /**
     * Set from the first product of a successful payment response.
     */
    private IabPurchase paymentPurchase;
    /**
     * Set only by a successful change_product_properties response, holding kind and id with every
     * other field empty.
     */
    private IabPurchase consumePurchase;

    public OneStoreIabService_v4(Activity activity, JSONObject joyConfig, int sdkApiVersion) {
        mActivity = activity;
        String xorTAppId = joyConfig.optString("appid");
        String xorTApiVersion = joyConfig.optString("api_version");
        JoypleLogger.d(TAG + "XORtAppId : " + xorTAppId + ", XORtApiVersion : " + xorTApiVersion);

        // Both values are decrypted with Galvano's client secret; if decryption throws, the
        // exception is logged and the raw config strings are kept as they are.
        try {
            xorTAppId = CryptUtil.deCrypt(xorTAppId, Galvano.getClientSecret());
            xorTApiVersion = CryptUtil.deCrypt(xorTApiVersion, Galvano.getClientSecret());
        } catch (Exception e) {
            JoypleLogger.d(TAG + "exception: " + e);
        }
        JoypleLogger.d(TAG + " decryptTAppId : " + xorTAppId + ", decryptApiVersion :" + xorTApiVersion + ", clientApiVersion : " + sdkApiVersion);

        mAppId = xorTAppId;
        // Billing is enabled only on an exact version match; for example, a decrypted "4" with
        // sdkApiVersion 4 enables it, while "5" leaves it off. A non-numeric version string makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        billingEnable = (Integer.parseInt(xorTApiVersion) == sdkApiVersion) ? true : false;
    }

    /**
     * Only these two mode strings are produced, and the setting is read when the plugin is
     * created, so a later change takes effect only once stopIabService has cleared the plugin and
     * it is created again.
     */
    private String getIabPluginMode() {
        String mode = Galvano.getInstance().isOneStoreIapReleaseMode() ? "release" : "development";
        return mode;
    }

    /**
     * Starts the service and requests a One Store payment for the item.
     *
     * @param productId Item
     * @param itemType inapp
     * @param purChasesListener listener
     * @param extraData extra data passed with the payment request
     */
    private void launchPurchaseFlow(final String productId, final String itemType, final IIabCallback.OnPurchaseListener purChasesListener, final String extraData) {
        JoypleLogger.d(TAG + "launchPurchaseFlow sku =" + productId);
        JoypleLogger.d(TAG + "launchPurchaseFlow extraData =" + extraData);

        // Payment is sent only after initialization succeeds; any init failure, whether a version
        // mismatch, a denied permission or a null plugin, reaches the purchase listener as code 3,
        // replacing the init result's own code.
        startIabService(new IIabCallback.OnInitListener() {
            @Override
            public void success(IabResult result) {
                onestoreSendPayment(productId, itemType, extraData, result, purChasesListener);
                JoypleLogger.d(TAG + "launchPurchaseFlow sendPaymentResCode =" + sendPaymentResCode);
            }

            @Override
            public void fail(IabResult result) {
                purChasesListener.fail(new IabResult(3,
                        "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE", mActivity));
            }
        });
    }

    // Builds the JSON for onestoreSendCommand
    private String makeCommandRequestParams(String method, String post) {
        // Returns null for any method other than the four Command methods, and onestoreSendCommand
        // passes that value to sendCommand unchanged. The post argument is used only for
        // change_product_properties, where it names the action, such as subtract_points.
        String json = null;
        if (Command.request_product_info.method().equals(method)) {
            json = mBuilder.requestProductInfo(mAppId);

        } else if (Command.request_purchase_history.method().equals(method)) {
            json = mBuilder.requestPurchaseHistory(mAppId, mProductIds);

        } else if (Command.change_product_properties.method().equals(method)) {
            json = mBuilder.chnageProductProperties(mAppId, post, mProductIds);

        } else if (Command.check_purchasability.method().equals(method)) {
            json = mBuilder.checkPurchasability(mAppId, mProductIds);
        }
        return json;
    }

    // Builds the payment request parameters
    private String makePaymentRequestParams(String productId, String productName, String tid, String bpInfo) {
        // Every key is always present: a null or empty product name, tid or bpinfo is put with an
        // empty string rather than left out, so a null tid still yields the key "tid" with "".
        ParamsBuilder args = new ParamsBuilder();
        args.put("appid", mAppId)
                .put("product_id", productId);
        if (!TextUtils.isEmpty(productName)) {
            args.put("product_name", productName);
        } else
            args.put("product_name", "");
        if (!TextUtils.isEmpty(tid)) {
            args.put("tid", tid);
        } else
            args.put("tid", "");
        if (!TextUtils.isEmpty(bpInfo)) {
            args.put("bpinfo", bpInfo);
        } else
            args.put("bpinfo", "");
        return args.build();
    }

    /**
     * Sends a One Store command and reports the outcome to mQueryInventoryListener.
     *
     * @param iabPlugModel command method
     * @param post         command action
     */

    private void onestoreSendCommand(String iabPlugModel, String post) {
        // Outcomes are reported on three paths: at once when there is no plugin, from the Bundle
        // checks after sendCommand returns, and later from the plugin callbacks.
        String json = makeCommandRequestParams(iabPlugModel, post);
        JoypleLogger.d(TAG + " onestoreSendCommand : json :" + json);

        // With no plugin, nothing is sent and the failure is reported at once as -2000.
        if (mIapPlugin == null) {
            mQueryInventoryListener.fail(new IabResult(-2000, "ONESTORE_DEFAULT_ERROR(IapPlugin null)", mActivity));

        } else {
            // sendCommand returns a request Bundle right away while the outcome arrives later
            // through onError or onResponse; the checks after this call report failures of the
            // request itself, separately from the callback.
            Bundle req = mIapPlugin.sendCommand(json, new IapPlugin.Callback() {
                @Override
                public void onError(String identifier, String errorCode, String erroMsg) {
                    JoypleLogger.d(TAG + " onestoreSendCommand : error : onError() identifier:" + identifier + " code:" + errorCode + " msg:" + erroMsg);
                    // Plugin error codes are shifted: -1 to -6 gain 2200 and every other code
                    // gains 2000, so -3 becomes 2197 and -20 becomes 1980. The named cases below
                    // apply only when the shifted value is -2011 to -2014; any other code is
                    // reported with the plugin's own message. A non-numeric errorCode makes
                    // parseInt throw.
                    sendCommandResCode = Integer.parseInt(errorCode);
                    if (sendCommandResCode <= -1 && (-7) < sendCommandResCode) {
                        sendCommandResCode = sendCommandResCode + 2200;
                    } else {
                        sendCommandResCode = sendCommandResCode + 2000;
                    }
                    sendCommandResMsg = erroMsg;

                    if (sendCommandResCode == -2011) {
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_UNUSUAL_ERROR_CASE", mActivity));
                    } else if (sendCommandResCode == -2012) {
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA", mActivity));
                    } else if (sendCommandResCode == -2013) {
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL", mActivity));
                    } else if (sendCommandResCode == -2014) {
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL", mActivity));

                    } else {
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, sendCommandResMsg, mActivity));
                    }

                }

                @Override
                public void onResponse(PluginResponse result) {
                    Response resultResponse = null;

                    // A null or empty response counts as the unusual-error case (-2011), and the
                    // body is not parsed.
                    if (result == null || result.getSize() == 0) {
                        JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
                        sendCommandResCode = -2011;
                        mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_UNUSUAL_ERROR_CASE", mActivity));
                    } else {
                        // The converter turns the JSON body into a Response; a null result means
                        // the body could not be converted and is reported as -2012.
                        resultResponse = ConverterFactory.getConverter().fromJson(result.getBody());
                        if (resultResponse == null) {
                            JoypleLogger.d(TAG + " onestoreSendCommand : invaild response data");
                            sendCommandResCode = -2012;
                            mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA", mActivity));
                        } else {

                            //Success
                            if (resultResponse.result.code.equals(RESPONSE_SUCCESS_CODE)) {

                                // A successful product-info response always builds a fresh
                                // inventory, so sku details from an earlier query never carry
                                // over.
                                if (iabPlugModel.equals(COMMAND_METHOD_REQUEST_PRODUCT_INFO)) {
                                    iabInventory = new IabInventory();

                                    // Only consumable products with validity 0 are kept. For
                                    // example, of two products, one consumable with validity 0 and
                                    // one with another kind or a nonzero validity, only the first
                                    // becomes an IabSkuDetails entry; its price is turned into a
                                    // string by concatenation.
                                    for (Response.Product product : resultResponse.result.product) {
                                        if (product.validity == 0 && "consumable".equals(product.kind)) {
                                            IabSkuDetails details = new IabSkuDetails(product.type, product.id, product.name, product.kind, product.price + "", product.validity);
                                            iabInventory.addSkuDetails(details);
                                        }
                                    }
                                } else if (iabPlugModel.equals(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES)) {
                                    // The property-change branch records the first product as
                                    // consumePurchase and returns before the listener is called,
                                    // so a successful subtract_points reaches no listener. An
                                    // empty product list makes get(0) throw
                                    // IndexOutOfBoundsException.
                                    consumePurchase = new IabPurchase(resultResponse.result.product.get(0).kind, resultResponse.result.product.get(0).id, "", "", "", "");
                                    return;
                                }

                                // Success is recorded as code 1 with the server's message before
                                // the listener is told.
                                sendCommandResCode = 1;
                                sendCommandResMsg = resultResponse.result.message;

                                // Any other successful method reaches this check without touching
                                // iabInventory, so it reports the inventory left by the last
                                // product-info query, or ONESTORE_DEFAULT_ERROR when there is
                                // none.
                                if (iabInventory == null) {
                                    mQueryInventoryListener.fail(new IabResult(-2000, "ONESTORE_DEFAULT_ERROR", mActivity));
                                } else {
                                    JoypleLogger.d(TAG + " onestoreSendCommand queryInventoryAsync success : sendCommandResCode :" + sendCommandResCode);
                                    JoypleLogger.d(TAG + " onestoreSendCommand success json data ::" + result.getBody());
                                    mQueryInventoryListener.success(iabInventory);
                                }


                            } else {
                                JoypleLogger.d(TAG + " onestoreSendCommand : response.result.code : " + resultResponse.result.code);
                                // Non-success codes are passed on unshifted, so a result code
                                // "1234" reaches the listener as 1234; a code that is not an
                                // integer makes parseInt throw inside the callback.
                                sendCommandResCode = Integer.parseInt(resultResponse.result.code);
                                sendCommandResMsg = resultResponse.result.message;

                                //Etc Error case
                                mQueryInventoryListener.fail(new IabResult(sendCommandResCode, sendCommandResMsg, mActivity));
                            }
                        }
                    }
                }
            });
            // A null request Bundle means the command was not accepted and is reported as -2013.
            if (req == null) {
                JoypleLogger.d(TAG + " onestoreSendCommand : req == null");
                sendCommandResCode = -2013;
                mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL", mActivity));

            } else {
                // The request id under "req.id" must be non-empty; an empty or missing one is
                // reported as -2014, and a valid one is only logged.
                String requestId = req.getString("req.id");
                if (requestId == null || requestId.length() == 0) {
                    JoypleLogger.d(TAG + " onestoreSendCommand : id null");
                    sendCommandResCode = -2014;
                    mQueryInventoryListener.fail(new IabResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL", mActivity));
                } else {
                    JoypleLogger.d(TAG + " onestoreSendCommand : mRequestId :" + requestId);
                    JoypleLogger.d(TAG + " onestoreSendCommand : resCodeStr :" + req.get("req.rescode"));
                    JoypleLogger.d(TAG + " onestoreSendCommand : ResMsg :" + req.getString("req.resmsg"));
                }
            }
        }
    }

    /**
     * One Store payment request.
     *
     * @param productId productId
     * @param itemType inapp
     * @param extraData extraData
     * @param iabResult iabResult
     * @param purChasesListener purChasesListener
     */

    private void onestoreSendPayment(String productId, String itemType, String extraData, IabResult iabResult, final IIabCallback.OnPurchaseListener purChasesListener) {

        // The payment carries the app id, the product id and extraData, which for the public
        // launchPurchaseFlow is the transaction key.
        PaymentRequest request = new PaymentRequest.Builder(mAppId, productId).setExtraData(extraData).build();
        // mIapPlugin is dereferenced without a null check, so this method must run only after
        // startIabService has reported success; requestPayment returns a request id at once, and
        // the result comes later through a callback.
        String requestId = mIapPlugin.requestPayment(new IapPlugin.Callback() {
            @Override
            public void onError(String identifier, String errorCode, String erroMsg) {
                JoypleLogger.d(TAG + " launchPurchaseFlow onError() identifier:" + identifier + " code:" + errorCode + " msg:" + erroMsg);

                // Here -1 to -6 gain 2200, codes below -6 gain 2000, and zero or positive codes
                // stay unchanged; the value is written to sendCommandResCode, which the command
                // path also uses.
                sendCommandResCode = Integer.parseInt(errorCode);
                if (sendCommandResCode <= -1 && (-7) < sendCommandResCode) {
                    sendCommandResCode = sendCommandResCode + 2200;
                } else if (sendCommandResCode < -6) {
                    sendCommandResCode = sendCommandResCode + 2000;
                }
                sendPaymentResMsg = erroMsg;
                // Only a mapped code strictly between -2207 and -2000 is passed on; any other
                // becomes -2000. For example, -4050 becomes -2050 and is kept, while -3 becomes
                // 2197 and is reported as -2000.
                if ((-2207 < sendCommandResCode) && (sendCommandResCode < -2000)) {
                    purChasesListener.fail(new IabResult(sendCommandResCode, sendPaymentResMsg, mActivity));
                } else {
                    purChasesListener.fail(new IabResult(-2000, sendPaymentResMsg, mActivity));
                }
            }

            @Override
            public void onResponse(PluginResponse result) {
                Response resultResponse = null;
                // A null or empty response is reported as -2011 without parsing.
                if (result != null && result.getSize() > 0) {
                    resultResponse = ConverterFactory.getConverter().fromJson(result.getBody());
                    if (resultResponse == null) {
                        JoypleLogger.d(TAG + " launchPurchaseFlow : invaild response data");
                        purChasesListener.fail(new IabResult(-2012, "ONESTORE_INVAILD_RESPONSE_DATA", mActivity));
                    } else {
                        //Success
                        if (resultResponse.result.code.equals(RESPONSE_SUCCESS_CODE)) {
                            JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.txid : " + resultResponse.result.txid);
                            JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.receipt : " + resultResponse.result.receipt);

                            // The purchase takes kind and id from the first product, plus the
                            // response identifier, the transaction id, the receipt and the
                            // caller's extraData.
                            paymentPurchase = new IabPurchase(resultResponse.result.product.get(0).kind, resultResponse.result.product.get(0).id, resultResponse.identifier, resultResponse.result.txid, resultResponse.result.receipt, extraData);
                            JoypleLogger.d(TAG + " onestoreSendPayment onResponse: sendPaymentResCode : " + sendPaymentResCode);

                            purChasesListener.success(paymentPurchase);
                        } else {
                            JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.code : " + resultResponse.result.code);
                            // Failure codes reach the listener as they are, except 9100, which
                            // becomes 1; a result code "9100" is therefore reported as code 1 with
                            // the server's message.
                            sendPaymentResCode = Integer.parseInt(resultResponse.result.code);
                            sendPaymentResMsg = resultResponse.result.message;
                            if (sendPaymentResCode == 9100) {
                                sendPaymentResCode = 1;
                            }
                            purChasesListener.fail(new IabResult(sendPaymentResCode, sendPaymentResMsg, mActivity));
                        }
                    }
                } else {
                    JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
                    purChasesListener.fail(new IabResult(-2011, "ONESTORE_UNUSUAL_ERROR_CASE", mActivity));
                }
            }
        }, request);

        // A null request id is reported as -2013, the same code the command path uses for a null
        // Bundle.
        if (requestId == null) {
            JoypleLogger.d(TAG + " launchPurchaseFlow Bundle req null");
            purChasesListener.fail(new IabResult(-2013, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL", mActivity));
        } else {
            JoypleLogger.d(TAG + " launchPurchaseFlow mRequestId : " + requestId);
        }
    }


    /**
     * @param purchase purchase obj of item
     */
    public void consume(IabPurchase purchase) {

    }

    /**
     * OneStore CommandIAP change properties subtract_points
     *
     * @param purchaseList purchase list obj of item
     * @param consumeListener consumeListener
     */
    @Override
    public void consume(final List<IabPurchase> purchaseList, final IIabCallback.OnConsumeListener consumeListener) {

        startIabService(new IIabCallback.OnInitListener() {
            @Override
            public void success(IabResult result) {
                JoypleLogger.d(TAG + " consume success : IabResult :" + result);

                // Product ids are copied in list order; an empty list gives an empty array.
                int size = purchaseList.size();
                mProductIds = new String[size];

                for (int n = 0; n < size; n++) {
                    mProductIds[n] = purchaseList.get(n).getProductId();
                }

                JoypleLogger.d(TAG + " consume success : mProductIds :" + mProductIds);
                // The command is asynchronous; its response arrives later through the callbacks in
                // onestoreSendCommand, and its failures go to mQueryInventoryListener.
                onestoreSendCommand(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES, COMMAND_ACTION_SUBTRACT_POINTS);

                // The list is built right after sending, so it holds whatever consumePurchase
                // contains at this moment; only a successful change_product_properties response
                // assigns that field.
                ArrayList<IabPurchase> purchases = new ArrayList<>();
                purchases.add(consumePurchase);

                ArrayList<IabResult> results = new ArrayList<>();
                // The result list carries the initialization result, not the outcome of the
                // command.
                results.add(result);

                consumeListener.OnConsumeFinishedListener(purchases, results);
            }

            @Override
            public void fail(IabResult result) {
                JoypleLogger.d(TAG + " consume fail : IabResult :" + result);

                ArrayList<IabResult> results = new ArrayList<>();
                results.add(result);
                // On init failure the purchase list is null, and the init failure is the only
                // result.
                consumeListener.OnConsumeFinishedListener(null, results);
            }
        });


    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always returns false; nothing here reads activity results.
        return false;
    }

    @Override
    public boolean isIabServiceInitialized() {
        JoypleLogger.d(TAG + "isIabServiceInitialized : " + (mIapPlugin != null));
        // Checks the shared plugin rather than sInitialized, so a plugin created by another
        // instance also counts.
        return mIapPlugin != null;
    }

    @Override
    public void launchPurchaseFlow(final Activity activity, JoypleInAppItem item, String transactionKey, JSONObject agreement, final IIabCallback.OnPurchaseListener purChasesListener) {
        // Only the product id, the item type and the transaction key are passed on; the
        // transaction key becomes the payment's extraData.
        launchPurchaseFlow(item.getProductId(), item.getItemType(), purChasesListener, transactionKey);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void queryItemDetails(boolean autoConsumption, final List<String> skuList, final IIabCallback.OnQueryInventoryListener queryInventoryListener) {
        startIabService(new IIabCallback.OnInitListener() {
            @Override
            public void success(IabResult result) {
                // The listener is stored statically before sending, because onestoreSendCommand
                // and its callbacks report through this field rather than through a parameter.
                mQueryInventoryListener = queryInventoryListener;
                JoypleLogger.d(TAG + "queryInventoryAsync success : IabResult :" + result);

                // The skus are copied in list order; an empty list gives an empty array.
                int size = skuList.size();
                mProductIds = new String[size];

                for (int n = 0; n < size; n++) {
                    mProductIds[n] = skuList.get(n);
                }

                JoypleLogger.d(TAG + " queryInventoryAsync success : mProductIds :" + mProductIds);
                // request_product_info builds its JSON from the app id alone, so mProductIds does
                // not narrow this query; the response handler keeps products by kind and validity
                // instead.
                onestoreSendCommand(COMMAND_METHOD_REQUEST_PRODUCT_INFO, "");
            }

            @Override
            public void fail(IabResult result) {
                JoypleLogger.d(TAG + "queryInventoryAsync fail : IabResult :" + result);
                // Any init failure reaches the caller as code 3, replacing the init result's own
                // code.
                queryInventoryListener.fail(new IabResult(3, "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE", mActivity));
            }
        });
    }


    @Override
    public void queryPurchases(IIabCallback.OnQueryInventoryListener queryInventoryListener) {

        // Always reports an empty inventory.
        queryInventoryListener.success(new IabInventory());

    }

    @Override
    public void startIabService(final IIabCallback.OnInitListener initListener) {
        JoypleLogger.d(TAG + " : startIabService : sInitialized : " + sInitialized);

        //if billingEnable is false, stop next step.
        if (!billingEnable) {
            // A version mismatch fails with code 3 at once, with no permission prompt and no
            // plugin creation.
            initListener.fail(new IabResult(3, "API Version data do not match."));
        } else {
            // Every call requests RECEIVE_SMS, even once initialized; the initialized check runs
            // only after the permission is allowed.
            JoyplePermissionHelper.RequestPermission(mActivity, "android.permission.RECEIVE_SMS", new IPermissionCallback() {
                @Override
                public void callback(PermissionStatus status, RuntimePermissions[] permission, JoyplePermissionException error) {

                    if (status == PermissionStatus.USER_ALLOWED) {

                        // Already-initialized calls answer directly from the permission callback
                        // without touching the plugin.
                        if (sInitialized) {
                            initListener.success(new IabResult(0, "", mActivity));
                        } else {

                            // First-time creation runs on the UI thread, so its listener calls
                            // also happen there.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The mode is "release" or "development", taken from the
                                    // Galvano One Store release-mode setting.
                                    mIapPlugin = IapPlugin.create(mActivity, getIabPluginMode());
                                    JoypleLogger.d(TAG + "startIabService : mIapPlugin : " + String.valueOf(mIapPlugin));
                                    if (mIapPlugin == null) {
                                        initListener.fail(new IabResult(6, "BILLING_RESPONSE_RESULT_ERROR", mActivity));
                                        sInitialized = false;

                                    } else {
                                        // sInitialized is set only after success returns, so a
                                        // success listener that calls startIabService again still
                                        // sees it false and creates the plugin a second time.
                                        initListener.success(new IabResult(0, "", mActivity));
                                        sInitialized = true;
                                    }
                                }
                            });

                        }
                    } else {
                        JoypleLogger.d(TAG + "ONE Store required SMS_PERMISSION. But user denied permission");
                        // A denial fails with code 14 and then shows a long toast about the SMS
                        // permission on the UI thread.
                        initListener.fail(new IabResult(14, "BILLING_RESPONSE_RESULT_RECEIVE_SMS_PERMISSION_DENIED", mActivity));

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, "One Store 결제 서비스를 위해 휴대폰 SMS 수신 권한이 반드시 필요합니다.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void stopIabService() {
        JoypleLogger.d(TAG + "stopIabService : sInitialized : " + sInitialized);
        // Disposing the static plugin affects every instance, while only this instance's
        // sInitialized is reset.
        if (mIapPlugin != null) {
            mIapPlugin.dispose();
            mIapPlugin = null;
        }
        sInitialized = false;
    }

}
