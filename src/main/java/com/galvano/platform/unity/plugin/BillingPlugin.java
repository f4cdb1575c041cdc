/*
 * Bridges Unity script calls to the native billing layer: each public static entry point takes a
 * callback id from the Unity side and either answers through a callback that replies to that id
 * or starts asynchronous work. Most entry points share the JoypleBillingService singleton and its
 * current store service (BaseIabService), and read user key, client secret and market settings
 * from JoypleGameInfoManager. Init writes the user key and country code into that config, and
 * later calls that read the user key depend on that value. The send*Result methods turn a
 * JoypleResult into a UnitySendObject message labelled with the script-side method signature and
 * attach a call-specific payload on success. SetCustomPaymentUIProvider results register a
 * PaymentUIController under a random id that ExecutePaymentUIEvent later uses to route the user's
 * choice back.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.content.Intent;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.LoungePointInfo;
import com.galvano.platform.billing.model.RestoreItemInfo;
import com.galvano.platform.billing.model.SubscriptionInfo;
import com.galvano.platform.billing.service.BaseIabService;
import com.galvano.platform.billing.ui.select.event.IPaymentUIHandler;
import com.galvano.platform.billing.ui.select.event.PaymentUIController;
import com.galvano.platform.billing.ui.select.event.PaymentUIEvent;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

/**
 * Static methods hold no per-call state; the only instance state is the controller map on the
 * holder singleton, reached through GetInstance().
 */
public class BillingPlugin extends UnityCommon {
    /**
     * Prefix joined to every log message through LogFormatter.buildMessage.
     */
    private static final String TAG = LogTagFactory.create(BillingPlugin.class);

    /**
     * Every outcome is reported through one reply callback built from the callback id. Three
     * checks run in a fixed order, and the first failure sends a status-0 response and stops: the
     * provider must validate, forced external payment must be supported, and the manager must
     * accept "buyItem".
     */
    public static void BuyItem(final String callbackId, final String jsonPurchaseRequest) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "BuyItem ( callbackId : %s, purchaseRequestJson : %s)"), callbackId, jsonPurchaseRequest);
        // Missing keys fall back to the opt* defaults: an empty string for text fields, 0 for
        // product_price and false for both flags. When the JSON does not parse, the request is
        // built from builder defaults instead of ending the call here.
        final PurchaseRequest purchaseRequest = PurchaseRequest.builder(jsonPurchaseRequest).build();
        final Activity activity = getActivity();
        final IJoypleResultCallback<String> callback = result -> sendBuyItemResult(callbackId, result);
        final JoypleBillingService paymentManager = JoypleBillingService.GetInstance();
        // The provider is read once and this same reference is used for the checks, so a later
        // change of the current store does not reach these checks.
        final BaseIabService paymentProvider = paymentManager.getBillingService();
        final JoypleResult<Void> validation = BillingUtils.CheckDefaultBilling(paymentProvider);
        // Validation must come first because the next branch calls isExternalPaymentAvailable on
        // the provider.
        if (!validation.isSuccess()) {
            // The failure response takes the error code, message and detail from the validation
            // result, not from fixed values.
            callback.onResult(JoypleResult.GetFailResult(validation));
        } else if (purchaseRequest.isExternalPaymentForced() && !paymentProvider.isExternalPaymentAvailable()) {
            callback.onResult(JoypleResult.GetFailResult(-3124, "External payment is not available."));
        } else {
            // The manager checks that no other purchase, init or restore is running ("buyItem"),
            // queries the item details of the requested product id (even when that id is an empty
            // string) and continues with the purchase in their callback.
            paymentManager.buyItem(activity, purchaseRequest, callback);
        }
    }

    /**
     * Builds a request with only the product id and developer payload set; name, kind and badge
     * texts are empty, price is 0 and both flags are false. No checks run on this thread, because
     * the whole flow is handed to the manager's billing thread and the result comes back through
     * the reply callback.
     */
    public static void BuyItemWithExternalPurchase(final String callbackId, final String productId, final String developPayload) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "BuyItemWithExternalPurchase ( callbackId : %s, productId : %s, devlopePayload : %s )"), callbackId, productId, developPayload);
        final PurchaseRequest purchaseRequest = new PurchaseRequest(productId, "", "", 0, false, developPayload, "", "", false);
        final Activity activity = getActivity();
        final IJoypleResultCallback<String> callback = result -> sendBuyItemWithExternalPurchaseResult(callbackId, result);
        final JoypleBillingService paymentManager = JoypleBillingService.GetInstance();
        // The manager runs the flow on its billing thread.
        paymentManager.buyItemWithExternalPurchase(activity, purchaseRequest, callback);
    }

    /**
     * Turns the integer from Unity into a PaymentUIEvent and passes it to the controller
     * registered under uniqId. The controller must have been stored by
     * sendSetCustomPaymentUiProviderMessage before this call, otherwise the event is only logged.
     */
    public static void ExecutePaymentUIEvent(final String uniqId, final int type) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ExecutePaymentUIEvent ( uniqId : %s , eventType : %s )"), uniqId, type);
        // Any type that matches no constant's value is treated as CANCEL.
        PaymentUIEvent event = PaymentUIEvent.fromInt(type);
        // The lookup removes the entry, so each registered controller receives one event.
        PaymentUIController uiController = GetInstance().mPaymentUIControllerMap.remove(uniqId);
        if (uiController == null) {
            JoypleLogger.d(LogFormatter.buildMessage(new StringBuilder(), TAG, "ExecutePaymentUIEvent - uiController is null ( uniqId : %s )"), uniqId);
            return;
        }

        // The switch keys on ordinal, so it forwards MARKET, EXTERNAL and CANCEL only while those
        // are the first three constants declared in PaymentUIEvent, in that order; reordering the
        // enum changes which event is sent.
        switch (event.ordinal()) {
            case 0: {
                uiController.executeMarket();
                break;
            }
            case 1: {
                uiController.executeExternal();
                break;
            }
            case 2: {
                uiController.cancel();
                break;
            }
            default: {
                JoypleLogger.d(LogFormatter.buildMessage(new StringBuilder(), TAG, "ExecutePaymentUIEvent - Unknown PaymentUIEvent ( eventType : %s )"), type);
                break;
            }
        }
    }

    /**
     * Returns the holder's instance, which is created when BillingPluginHolder is first
     * initialised; JVM class initialisation makes it a single instance.
     */
    public static BillingPlugin GetInstance() {
        return BillingPluginHolder.instance;
    }

    /**
     * Parses the billing config and hands it to the manager, which stores the custom user key and
     * country code in the shared game info, then checks the user key, then its own state, and
     * starts the store either directly or after the market-info request, depending on the market.
     */
    public static void Init(final String callbackId, final String jsonBillingConfig) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "Init ( callbackId : %s, jsonBillingConfig : %s)"), callbackId, jsonBillingConfig);
        // Missing keys give an empty user key, an empty country code and true for
        // use_joyple_payment_config; unparsable JSON gives the builder's defaults.
        final BillingConfig config = BillingConfig.builder(jsonBillingConfig).build();
        final Activity activity = getActivity();
        final IJoypleResultCallback<Void> callback = result -> sendInitResult(callbackId, result);
        // The manager writes the custom user key and country code into the shared game info
        // before any check, so it holds the new values even when Init then reports a failure. An
        // empty user key answers -3600 (also reported to the error log); then the manager checks
        // that no other operation is running ("init"), asks the server for the market's settings
        // when the market needs them, creates and starts the store service.
        JoypleBillingService.GetInstance().init(activity, config, callback);
    }

    /**
     * A missing provider yields false; the provider's own answer is returned only when one is set,
     * and the value is logged either way.
     */
    public static boolean IsExternalPaymentAvailable() {
        final BaseIabService paymentProvider = JoypleBillingService.GetInstance().getBillingService();
        final boolean isExternalPaymentAvailable = (paymentProvider != null) && paymentProvider.isExternalPaymentAvailable();
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "IsExternalPaymentAvailable ( %s )"), isExternalPaymentAvailable);
        return isExternalPaymentAvailable;
    }

    /**
     * The comma-separated string becomes a list: "a,b" gives [a, b], a trailing comma is dropped
     * by String.split ("a,b," gives [a, b]), and an empty string gives one empty id. The boolean
     * goes into the same queryInventory position that BuyItem fills with isSubscription.
     */
    public static void QueryInventoryItemInfo(final String callbackId, final boolean queryDetailsForConsumeItems, final String skuString) {
        JoypleLogger.b(LogFormatter.buildMessage(new StringBuilder(), TAG, "QueryInventoryItemInfo ( callbackId : %s, sku_array : %s )"), callbackId, skuString);
        // The ArrayList copy makes the list resizable; Arrays.asList alone would be fixed-size.
        final List<String> skuArray = new ArrayList<>(Arrays.asList(skuString.split(",")));
        // The reply callback itself is the listener here, so the query result goes straight back
        // to Unity with no manager checks first.
        JoypleBillingService.GetInstance().queryInventory(queryDetailsForConsumeItems, skuArray,
                result -> sendQueryInventoryItemInfoResult(callbackId, result));
    }

    /**
     * Fetches the lounge point value for the current user key: the manager looks up the user's
     * lounge account, then its points, and the answer goes to the Unity callback.
     */
    public static void RequestLoungePoint(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RequestLoungePoint ( callbackId : %s )"), callbackId);
        JoypleBillingService.GetInstance().requestLoungePoint(result -> sendLoungePointResult(callbackId, result));
    }

    /**
     * A provider that fails validation answers with a status-0 response built from the validation
     * error; otherwise the provider answers the same callback itself.
     */
    public static void RequestMarketCountryCode(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RequestMarketCountryCode ( callbackId : %s )"), callbackId);
        JoypleBillingService.GetInstance().requestMarketCountryCode(result -> sendRequestMarketCountryCodeResult(callbackId, result));
    }

    /**
     * An empty user key returns the same -3600 code and message that Init uses, before any request
     * is built; otherwise client secret and user key go to the latest-subscriptions endpoint.
     */
    public static void RequestSubscriptions(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ReqeusetSubscriptions ( callbackId : %s )"), callbackId);
        JoypleBillingService.GetInstance().requestSubscriptions(result -> sendRequestSubscriptionsResult(callbackId, result));
    }

    /**
     * No checks run here; the manager does the work on its billing thread and reports through
     * the reply callback.
     */
    public static void RestoreItems(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RestoreItems ( callbackId : %s )"), callbackId);
        final Activity activity = getActivity();
        JoypleBillingService.GetInstance().restoreItems(activity, result -> sendRestoreItemsResult(callbackId, result));
    }

    /**
     * Sends client secret, user key and market code as billing_type to the subscription-restore
     * endpoint; the answer comes back through the reply callback.
     */
    public static void RestoreSubscriptionItems(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RestoreSubscriptionItems ( callbackId : %s )"), callbackId);
        JoypleBillingService.GetInstance().restoreSubscriptionItems(result -> sendRestoreSubscriptionItemsResult(callbackId, result));
    }

    /**
     * Turning the custom UI on stores a handler in the manager's custom payment UI slot and sends
     * nothing to Unity now; each payment-UI request then reaches Unity through it. Turning it off
     * clears that slot and replies at once with a fixed success message.
     */
    public static void SetCustomPaymentUIProvider(final String callbackId, final boolean enable_control) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "SetCustomPaymentUIProvider ( callbackId : %s , useCustomUI : %s)"), callbackId, enable_control);
        if (enable_control) {
            final IPaymentUIHandler callback = controller -> sendSetCustomPaymentUiProviderResult(callbackId, controller);
            JoypleBillingService.GetInstance().setCustomPaymentUIProvider(callback);
            return;
        }
        JoypleBillingService.GetInstance().setCustomPaymentUIProvider(null);
        new UnitySendObject.Builder(callbackId, Integer.valueOf(1), true)
                .methodName("SetCustomPaymentUIProvider(callbackID)").logTag(TAG).build().SendUnityMessage();
    }

    /**
     * When country selection and the policy screen are both required, the manager checks the
     * user's country first (and shows the country screen when it is empty); then it shows the
     * limit UI.
     */
    public static void ShowPaymentLimitUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ShowPaymentLimitUI ( callbackId : %s )"), callbackId);
        final Activity activity = getActivity();
        final String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();
        JoypleBillingService.GetInstance().showPaymentLimitUI(activity, userKey, result -> sendPaymentLimitUiResult(callbackId, result));
    }

    /**
     * Shows a game-supplied payment chooser: the handler set through SetCustomPaymentUIProvider
     * (or the facade) gets the controller of this purchase.
     */
    public static void showPaymentSelect(final IPaymentUIHandler handler, final PaymentUIController controller) {
        handler.showPaymentUI(controller);
    }

    /**
     * Each public send*Result method only forwards to its private builder, keeping one public name
     * per entry point while the message format stays private.
     */
    public static void sendLoungePointResult(final String callbackId, final JoypleResult<?> result) {
        sendLoungePointMessage(callbackId, result);
    }

    public static void sendPaymentLimitUiResult(final String callbackId, final JoypleResult<?> result) {
        sendPaymentLimitUiMessage(callbackId, result);
    }

    public static void sendBuyItemResult(final String callbackId, final JoypleResult<?> result) {
        sendBuyItemMessage(callbackId, result);
    }

    public static void sendRestoreSubscriptionItemsResult(final String callbackId, final JoypleResult<?> result) {
        sendRestoreSubscriptionItemsMessage(callbackId, result);
    }

    public static void sendQueryInventoryItemInfoResult(final String callbackId, final JoypleResult<?> result) {
        sendQueryInventoryItemInfoMessage(callbackId, result);
    }

    public static void sendBuyItemWithExternalPurchaseResult(final String callbackId, final JoypleResult<?> result) {
        sendBuyItemWithExternalPurchaseMessage(callbackId, result);
    }

    public static void sendInitResult(final String callbackId, final JoypleResult<?> result) {
        sendInitMessage(callbackId, result);
    }

    /**
     * Unlike the others, this forwards a PaymentUIController, not a JoypleResult; the private method
     * registers it and sends its display fields.
     */
    public static void sendSetCustomPaymentUiProviderResult(final String callbackId, final PaymentUIController uiController) {
        sendSetCustomPaymentUiProviderMessage(callbackId, uiController);
    }

    public static void sendRequestMarketCountryCodeResult(final String callbackId, final JoypleResult<?> result) {
        sendRequestMarketCountryCodeMessage(callbackId, result);
    }

    public static void sendRequestSubscriptionsResult(final String callbackId, final JoypleResult<?> result) {
        sendRequestSubscriptionsMessage(callbackId, result);
    }

    public static void sendRestoreItemsResult(final String callbackId, final JoypleResult<?> result) {
        sendRestoreItemsMessage(callbackId, result);
    }

    /**
     * Failures send only the default fields built from the result. Success adds a map with one
     * key, payment_key, set to the raw result data.
     */
    private static void sendBuyItemMessage(final String callbackId, final JoypleResult<?> item) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "BuyItem(callbackId, itemInfo)", item);
        if (item.isSuccess()) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("payment_key", item.getContent());
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    private static void sendBuyItemWithExternalPurchaseMessage(final String callbackId, final JoypleResult<?> item) {
        // The label passed here is the fixed text "BuyItemWithExternalPayment(callbackId,
        // itemInfo)", which differs from the Java method name.
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "BuyItemWithExternalPayment(callbackId, itemInfo)", item);
        if (item.isSuccess()) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("payment_key", item.getContent());
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Init replies carry no payload beyond what ResponseHelper.sendResult builds from the result.
     */
    private static void sendInitMessage(final String callbackId, final JoypleResult<?> result) {
        ResponseHelper.sendResult(callbackId, "Init(callbackId, jsonBillingConfig)", result);
    }

    /**
     * On success the payload is a flat object, not an array: with two items it is {"count": 2,
     * "item0": {...}, "item1": {...}}, using each item's getItemInfo(). If any put throws,
     * responseData is never called and the message goes out without a payload.
     */
    private static void sendQueryInventoryItemInfoMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "QueryInventoryItemInfo(callbackId, skus)", result);
        if (result.isSuccess()) {
            List<AItemInfo> data = (List<AItemInfo>) result.getContent();
            int index = 0;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("count", data.size());
                for (final AItemInfo item : data) {
                    final JSONObject itemJsonObj = item.getItemInfo();
                    jsonObject.put("item" + index, itemJsonObj);
                    ++index;
                }
                builder.responseData(jsonObject);
            } catch (JSONException e) {
            }
        }
        builder.build().SendUnityMessage();
    }

    /**
     * The payload is the raw data of LoungePointInfo, and it is attached only when the result
     * succeeded and carried a non-null object.
     */
    private static void sendLoungePointMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestLoungePoint(callbackId)", result);
        if (result.isSuccess()) {
            final LoungePointInfo data = (LoungePointInfo) result.getContent();
            if (data != null) {
                builder.responseData(data.getRawData());
            }
        }
        builder.build().SendUnityMessage();
    }

    /**
     * The payload wraps the result data under market_country_code, whatever type the provider put
     * there.
     */
    private static void sendRequestMarketCountryCodeMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestMarketCountryCode(callbackId)", result);
        if (result.isSuccess()) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("market_country_code", result.getContent());
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Only product ids are kept: two items give {"subscriptions": ["idA", "idB"]}. Null data
     * counts as an empty list and gives {"subscriptions": []}.
     */
    private static void sendRequestSubscriptionsMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ReqeusetSubscriptions(callbackID)", result);
        if (result.isSuccess()) {
            try {
                List<SubscriptionInfo> restoreData = (List<SubscriptionInfo>) result.getContent();
                if (restoreData == null) {
                    restoreData = new ArrayList<>();
                }
                final JSONObject jsonObject = new JSONObject();
                final JSONArray jsonArray = new JSONArray();
                for (final SubscriptionInfo item : restoreData) {
                    jsonArray.put(item.getProductId());
                }
                jsonObject.put("subscriptions", jsonArray);
                builder.responseData(jsonObject);
            } catch (JSONException ex) {
            }
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Null data on success is replaced by an empty RestoreItemInfo, so a successful reply always
     * carries its info payload.
     */
    private static void sendRestoreItemsMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RestoreItems(callbackId)", result);
        if (result.isSuccess()) {
            RestoreItemInfo restoreData = (RestoreItemInfo) result.getContent();
            if (restoreData == null) {
                restoreData = new RestoreItemInfo();
            }
            builder.responseData(restoreData.getInfoJson());
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Follows the same null-to-empty RestoreItemInfo rule as sendRestoreItemsMessage, with its own
     * method label.
     */
    private static void sendRestoreSubscriptionItemsMessage(final String callbackId, final JoypleResult<?> result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RestoreSubscriptionItems(callbackID)", result);
        if (result.isSuccess()) {
            RestoreItemInfo restoreData = (RestoreItemInfo) result.getContent();
            if (restoreData == null) {
                restoreData = new RestoreItemInfo();
            }
            builder.responseData(restoreData.getInfoJson());
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Registers the controller under a new random UUID before building the message, and sends that
     * id as uniq_id so Unity can pass it back to ExecutePaymentUIEvent. With org.json, putting a
     * null value removes the key, so a null product name or badge is left out of the JSON, not
     * sent as null.
     */
    private static void sendSetCustomPaymentUiProviderMessage(final String callbackId, final PaymentUIController uiController) {
        try {
            final String uniqId = UUID.randomUUID().toString();
            GetInstance().mPaymentUIControllerMap.put(uniqId, uiController);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("uniq_id", uniqId);
            jsonObject.put("product_name", uiController.getProductName());
            jsonObject.put("product_display_price", uiController.getProductDisplayPrice());
            jsonObject.put("external_benefit_badge", uiController.getExternalBenefitBadge());
            jsonObject.put("external_benefit_description", uiController.getExtranlBenefitDescription());
            new UnitySendObject.Builder(callbackId, Integer.valueOf(1), true)
                    .methodName("SetCustomPaymentUIProvider(callbackID)").responseData(jsonObject).logTag(TAG).build()
                    .SendUnityMessage();
        } catch (Exception e) {
            // A failure here is only logged; Unity gets no reply for this callback id.
            JoypleLogger.c(TAG + "SetCustomPaymentUIProvider - JSONException : " + e.getMessage());
        }
    }

    /**
     * The payment-limit reply, like Init, relies entirely on ResponseHelper.sendResult.
     */
    private static void sendPaymentLimitUiMessage(String callbackId, JoypleResult<?> result) {
        ResponseHelper.sendResult(callbackId, "ShowPaymentLimitUI(callbackID)", result);
    }

    /**
     * Activity results go to the current provider; when no provider is set they are dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        final BaseIabService paymentProvider = JoypleBillingService.GetInstance().getBillingService();
        if (paymentProvider != null) {
            paymentProvider.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keys are UUID strings made in sendSetCustomPaymentUiProviderMessage. Values are the
     * controllers ExecutePaymentUIEvent looks up, and it removes each entry it takes.
     */
    private final Map<String, PaymentUIController> mPaymentUIControllerMap = new ConcurrentHashMap<>();

    /**
     * The holder idiom delays creating the BillingPlugin until GetInstance first touches this
     * class.
     */
    public static final class BillingPluginHolder {
        public static final BillingPlugin instance = new BillingPlugin();

        private BillingPluginHolder() {
        }
    }
}
