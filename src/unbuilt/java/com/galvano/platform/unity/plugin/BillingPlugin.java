/*
 * Bridges Unity script calls to the native billing layer: each public static entry point takes a
 * callback id from the Unity side and either answers through a CallbackBinder or starts
 * asynchronous work. Most entry points share the PaymentManagerHolder singleton and its current
 * PaymentProvider, and read user key, client secret and market settings from the shared
 * GameServiceConfigHolder instance. Init writes the user key and country code into that config,
 * and later calls that read the user key depend on that value. The send*Result methods turn an
 * ApiResult into a UnitySendObject message labelled with the script-side method signature and
 * attach a call-specific payload on success. SetCustomPaymentUIProvider results register a
 * PaymentUiController under a random id that ExecutePaymentUIEvent later uses to route the user's
 * choice back.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;
import android.content.Intent;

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

import unnamed.ApiEndpoints;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.BillingConfig;
import unnamed.BillingConfigBuilder;
import unnamed.CallbackBinder;
import unnamed.CustomPaymentUiHolder;
import unnamed.CustomPaymentUiProvider;
import unnamed.ErrorReporter;
import unnamed.ExternalPurchaseTask;
import unnamed.GameResponse;
import unnamed.GameServiceConfig;
import unnamed.GameServiceConfigHolder;
import unnamed.InventoryItem;
import unnamed.LazyInstance;
import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.LoungeCallback;
import unnamed.LoungePointData;
import unnamed.LoungePointListener;
import unnamed.MarketInfoResponseHandler;
import unnamed.ParamUtil;
import unnamed.PaymentLimitListener;
import unnamed.PaymentLimitNotice;
import unnamed.PaymentLimitNoticeProvider;
import unnamed.PaymentManager;
import unnamed.PaymentManagerHolder;
import unnamed.PaymentProvider;
import unnamed.PaymentUiController;
import unnamed.PaymentUiEvent;
import unnamed.ProviderValidator;
import unnamed.PurchaseCallback;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestBuilder;
import unnamed.RequestExecutor;
import unnamed.ResponseHelper;
import unnamed.RestoreItemsTask;
import unnamed.RestoreResult;
import unnamed.ResultListenerAdapter;
import unnamed.StringUtils;
import unnamed.SubscriptionItem;
import unnamed.SubscriptionRestoreListener;
import unnamed.SubscriptionsResponseHandler;
import unnamed.TaggedResponseListener;
import unnamed.TaskExecutor;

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
     * Every outcome is reported through one CallbackBinder built from the callback id. Three
     * checks run in a fixed order, and the first failure sends a status-0 response and stops: the
     * provider must validate, forced external payment must be supported, and the manager must
     * accept "buyItem".
     */
    public static void BuyItem(final String callbackId, final String jsonPurchaseRequest) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "BuyItem ( callbackId : %s, purchaseRequestJson : %s)"), callbackId, jsonPurchaseRequest);
        PurchaseRequestBuilder requestBuilder;
        try {
            // Missing keys fall back to the opt* defaults: an empty string for text fields, 0 for
            // product_price and false for both flags.
            final JSONObject jsonObject = new JSONObject(jsonPurchaseRequest);
            requestBuilder = new PurchaseRequestBuilder();
            requestBuilder.productId = jsonObject.optString("product_id");
            requestBuilder.productName = jsonObject.optString("product_name");
            requestBuilder.packageKind = jsonObject.optString("package_kind");
            requestBuilder.productPrice = jsonObject.optInt("product_price", 0);
            requestBuilder.isSubscription = jsonObject.optBoolean("is_subscription", false);
            requestBuilder.developerPayload = jsonObject.optString("developer_payload");
            requestBuilder.externalBenefitBadge = jsonObject.optString("external_benefit_badge");
            requestBuilder.externalBenefitDescription = jsonObject.optString("external_benefit_description");
            requestBuilder.isExternalPaymentForced = jsonObject.optBoolean("is_external_payment_forced", false);
        } catch (Exception e) {
            JoypleLogger.e(e, "PurchaseRequest.builder - invalid json format: ".concat(jsonPurchaseRequest));
            // When the JSON does not parse, a fresh builder replaces the partly filled one, so the
            // request is built from builder defaults instead of ending the call here.
            requestBuilder = new PurchaseRequestBuilder();
        }
        final PurchaseRequest purchaseRequest = requestBuilder.build();
        final Activity activity = getActivity();
        final CallbackBinder callback = new CallbackBinder(callbackId, 2);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentManager paymentManager = PaymentManagerHolder.instance;
        // The provider is read once and this same reference is used for the checks and by
        // PurchaseCallback, so a later change to providerRef does not reach this purchase.
        final PaymentProvider paymentProvider = (PaymentProvider) paymentManager.providerRef.get();
        final ApiResult validation = ProviderValidator.validate(paymentProvider);
        // Validation must come first because the next branch calls isExternalPaymentAvailable on
        // the provider.
        if (!validation.isSuccess) {
            final GameResponse response = new GameResponse();
            response.status = 0;
            // The failure response takes the error code, message and detail from the validation
            // result, not from fixed values.
            callback.onResult(ResponseHelper.buildResponse(response, validation.errorCode, validation.errorMessage, validation.errorDetail, response));
        } else if (purchaseRequest.isExternalPaymentForced && !paymentProvider.isExternalPaymentAvailable()) {
            final GameResponse response = new GameResponse();
            response.status = 0;
            response.errorCode = -3124;
            response.errorMessage = "External payment is not available.";
            callback.onResult(new ApiResult(response));
        } else {
            final ApiResult stateCheck = paymentManager.checkAvailability("buyItem");
            if (!stateCheck.isSuccess) {
                final GameResponse response = new GameResponse();
                response.status = 0;
                callback.onResult(ResponseHelper.buildResponse(response, stateCheck.errorCode, stateCheck.errorMessage, stateCheck.errorDetail, response));
            } else {
                // PurchaseCallback holds everything the purchase needs once the inventory query
                // answers: manager, Unity callback, provider, request and activity.
                final PurchaseCallback purchaseCallback = new PurchaseCallback(paymentManager, callback, paymentProvider, purchaseRequest, activity, 4);
                final ArrayList<String> productIds = new ArrayList<>();
                // The query always covers exactly one product id, the requested one, even when
                // that id is an empty string.
                productIds.add(purchaseRequest.productId);
                // The item details are queried first; the purchase continues in the callback.
                paymentManager.queryInventory(purchaseRequest.isSubscription, productIds, purchaseCallback);
            }
        }
    }

    /**
     * Builds a request with only the product id and developer payload set; name, kind and badge
     * texts are empty, price is 0 and both flags are false. No checks run on this thread, because
     * the whole flow is handed to TaskExecutor and the result comes back through the
     * CallbackBinder.
     */
    public static void BuyItemWithExternalPurchase(final String callbackId, final String productId, final String developPayload) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "BuyItemWithExternalPurchase ( callbackId : %s, productId : %s, devlopePayload : %s )"), callbackId, productId, developPayload);
        final PurchaseRequest purchaseRequest = new PurchaseRequest(productId, "", "", 0, false, developPayload, "", "", false);
        final Activity activity = getActivity();
        final CallbackBinder callback = new CallbackBinder(callbackId, 7);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentManager paymentManager = PaymentManagerHolder.instance;
        TaskExecutor.instance.execute(4, new ExternalPurchaseTask(paymentManager, callback, purchaseRequest, activity, 8));
    }

    /**
     * Turns the integer from Unity into a PaymentUiEvent and passes it to the controller
     * registered under uniqId. The controller must have been stored by
     * sendSetCustomPaymentUiProviderMessage before this call, otherwise the event is only logged.
     */
    public static void ExecutePaymentUIEvent(final String uniqId, final int type) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ExecutePaymentUIEvent ( uniqId : %s , eventType : %s )"), uniqId, type);
        // Any type that matches no constant's code is treated as CANCEL.
        PaymentUiEvent event = PaymentUiEvent.CANCEL;
        for (final PaymentUiEvent curEvent : PaymentUiEvent.values()) {
            if (curEvent.code == type) {
                event = curEvent;
                break;
            }
        }
        // The lookup does not remove the entry, so later events with the same uniqId reach the
        // same controller.
        PaymentUiController uiController = GetInstance().mPaymentUIControllerMap.get(uniqId);
        if (uiController == null) {
            JoypleLogger.d(LogFormatter.buildMessage(new StringBuilder(), TAG, "ExecutePaymentUIEvent - uiController is null ( uniqId : %s )"), uniqId);
            return;
        }

        // The switch keys on ordinal, so it forwards MARKET, EXTERNAL and CANCEL only while those
        // are the first three constants declared in PaymentUiEvent, in that order; reordering the
        // enum changes which event is sent.
        switch (event.ordinal()) {
            case 0: {
                uiController.handleEvent(PaymentUiEvent.MARKET);
                break;
            }
            case 1: {
                uiController.handleEvent(PaymentUiEvent.EXTERNAL);
                break;
            }
            case 2: {
                uiController.handleEvent(PaymentUiEvent.CANCEL);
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
     * Parses the billing config, stores the custom user key and country code in the shared
     * GameServiceConfig, then checks the user key, then the manager state, and ends with
     * initListener. That listener is reached either directly or after the market-info request,
     * depending on the market setting.
     */
    public static void Init(final String callbackId, final String jsonBillingConfig) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "Init ( callbackId : %s, jsonBillingConfig : %s)"), callbackId, jsonBillingConfig);
        BillingConfigBuilder configBuilder;
        try {
            final JSONObject jsonObject = new JSONObject(jsonBillingConfig);
            configBuilder = new BillingConfigBuilder(2);
            // Missing keys give an empty user key, an empty country code and true for
            // use_joyple_payment_config; unparsable JSON also uses the builder's defaults.
            configBuilder.customUserKey = jsonObject.optString("custom_user_key", "");
            configBuilder.customCountryCode = jsonObject.optString("custom_country_code", "");
            configBuilder.useJoyplePaymentConfig = jsonObject.optBoolean("use_joyple_payment_config", true);
        } catch (Exception e) {
            JoypleLogger.e(e, "BillingConfig.builder - invalid json format: ".concat(jsonBillingConfig));
            configBuilder = new BillingConfigBuilder(2);
        }
        final String customUserKey = (String) configBuilder.customUserKey;
        final String customCountryCode = (String) configBuilder.customCountryCode;
        final BillingConfig config = new BillingConfig(customUserKey, customCountryCode, configBuilder.useJoyplePaymentConfig);
        final Activity activity = getActivity();
        final CallbackBinder callback = new CallbackBinder(callbackId, 3);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentManager paymentManager = PaymentManagerHolder.instance;
        final String configTag = GameServiceConfig.TAG;
        final GameServiceConfig serviceConfig = GameServiceConfigHolder.instance;
        // These writes happen before any check, so the shared config holds the new values even
        // when Init then reports a failure.
        serviceConfig.countryCode = customCountryCode;
        serviceConfig.userKey = customUserKey;
        // The check reads the key back through getUserKey() and not from the local value. An empty
        // result answers -3600 and stops before checkAvailability runs.
        if (StringUtils.isEmpty(serviceConfig.getUserKey())) {
            final GameResponse response = new GameResponse();
            response.status = 0;
            response.errorCode = -3600;
            response.errorMessage = "BILLING_ERROR_INITIALIZE_NOT_USERKEY";
            final ApiResult result = new ApiResult(response);
            callback.onResult(result);
            // The same failure result is also passed to ErrorReporter, in addition to the reply to
            // Unity.
            ErrorReporter.getInstance().report(1, 13010, result);
        } else {
            final ApiResult stateCheck = paymentManager.checkAvailability("init");
            if (!stateCheck.isSuccess) {
                final int errorCode = stateCheck.errorCode;
                final String errorMessage = stateCheck.errorMessage;
                final GameResponse response = new GameResponse();
                response.status = 0;
                response.errorCode = errorCode;
                // A null message from the availability check is sent as an empty string, so Unity
                // always receives a string.
                response.errorMessage = errorMessage != null ? errorMessage : "";
                callback.onResult(new ApiResult(response));
            } else {
                final ResultListenerAdapter initListener = new ResultListenerAdapter(paymentManager, callback, activity, config, 10);
                // With market info turned off, no network call is made and the listener gets a
                // built status-1 response with null data in place of the server answer.
                if (!serviceConfig.market.useMarketInfo) {
                    final GameResponse response = new GameResponse();
                    response.status = 1;
                    response.data = null;
                    initListener.onResult(new ApiResult(response));
                } else {
                    final RequestBuilder requestBuilder = new RequestBuilder(ApiEndpoints.PAYMENT_MARKET_INFO_URL);
                    requestBuilder.method = 2;
                    ((Map) requestBuilder.params).put("client_secret", serviceConfig.clientSecret);
                    ((Map) requestBuilder.params).put("market_code", serviceConfig.market.getMarketCode(true));
                    RequestExecutor.execute(new ApiRequest(requestBuilder),
                            new TaggedResponseListener(LogFormatter.buildMessage(new StringBuilder(), ApiEndpoints.TAG, "requestPaymentMarketInfo"), new MarketInfoResponseHandler(initListener, 0)));
                }
            }
        }
    }

    /**
     * A missing provider yields false; the provider's own answer is returned only when one is set,
     * and the value is logged either way.
     */
    public static boolean IsExternalPaymentAvailable() {
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentProvider paymentProvider = (PaymentProvider) PaymentManagerHolder.instance.providerRef.get();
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
        final CallbackBinder callback = new CallbackBinder(callbackId, 10);
        final String paymentManagerTag = PaymentManager.TAG;
        // The CallbackBinder itself is the listener here, so the query result goes straight back
        // to Unity with no PaymentManager checks first.
        PaymentManagerHolder.instance.queryInventory(queryDetailsForConsumeItems, skuArray, callback);
    }

    /**
     * Fetches the lounge point value for the current user key; the answer passes through
     * LoungeCallback into LoungePointListener and then to the Unity callback.
     */
    public static void RequestLoungePoint(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RequestLoungePoint ( callbackId : %s )"), callbackId);
        final CallbackBinder callback = new CallbackBinder(callbackId, 12);
        final String paymentManagerTag = PaymentManager.TAG;
        final String configTag = GameServiceConfig.TAG;
        final String userKey = GameServiceConfigHolder.instance.getUserKey();
        final LoungePointListener loungePointListener = new LoungePointListener(callback, 23);
        // String.replace swaps every literal "{userkey}" in the endpoint for the key, with no
        // regex handling.
        final String url = ApiEndpoints.LOUNGE_POINT_URL.replace("{userkey}", userKey);
        final RequestBuilder requestBuilder = new RequestBuilder(url);
        requestBuilder.method = 1;
        requestBuilder.responseType = 3;
        final ApiRequest request = new ApiRequest(requestBuilder);
        final String endpointsTag = ApiEndpoints.TAG;
        RequestExecutor.execute(request, new LoungeCallback(loungePointListener));
    }

    /**
     * A provider that fails validation answers with a status-0 response built from the validation
     * error; otherwise the provider answers the same callback itself.
     */
    public static void RequestMarketCountryCode(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RequestMarketCountryCode ( callbackId : %s )"), callbackId);
        final CallbackBinder callback = new CallbackBinder(callbackId, 4);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentProvider paymentProvider = (PaymentProvider) PaymentManagerHolder.instance.providerRef.get();
        final ApiResult validation = ProviderValidator.validate(paymentProvider);
        if (!validation.isSuccess) {
            final GameResponse response = new GameResponse();
            response.status = 0;
            callback.onResult(ResponseHelper.buildResponse(response, validation.errorCode, validation.errorMessage, validation.errorDetail, response));
            return;
        }

        paymentProvider.requestMarketCountryCode(callback);
    }

    /**
     * An empty user key returns the same -3600 code and message that Init uses, before any request
     * is built.
     */
    public static void RequestSubscriptions(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ReqeusetSubscriptions ( callbackId : %s )"), callbackId);
        final CallbackBinder callback = new CallbackBinder(callbackId, 6);
        final String paymentManagerTag = PaymentManager.TAG;
        final String configTag = GameServiceConfig.TAG;
        final GameServiceConfig serviceConfig = GameServiceConfigHolder.instance;
        final String userKey = serviceConfig.getUserKey();
        if (StringUtils.isEmpty(userKey)) {
            final GameResponse response = new GameResponse();
            response.status = 0;
            response.errorCode = -3600;
            response.errorMessage = "BILLING_ERROR_INITIALIZE_NOT_USERKEY";
            callback.onResult(new ApiResult(response));
            return;
        }
        final RequestBuilder requestBuilder = new RequestBuilder(ApiEndpoints.SUBSCRIPTIONS_URL);
        requestBuilder.method = 1;
        ((Map) requestBuilder.params).put("client_secret", serviceConfig.clientSecret);
        // ParamUtil.putAndBuild adds the userkey parameter and returns the request that is
        // executed, so the request carries client_secret and userkey.
        RequestExecutor.execute(ParamUtil.putAndBuild((Map) requestBuilder.params, "userkey", userKey, requestBuilder),
                new TaggedResponseListener(LogFormatter.buildMessage(new StringBuilder(), ApiEndpoints.TAG, "requestSubscriptions"), new SubscriptionsResponseHandler(callback, 15)));
    }

    /**
     * No checks run here; RestoreItemsTask does the work on TaskExecutor and reports through the
     * CallbackBinder.
     */
    public static void RestoreItems(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RestoreItems ( callbackId : %s )"), callbackId);
        final Activity activity = getActivity();
        final CallbackBinder callback = new CallbackBinder(callbackId, 5);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentManager paymentManager = PaymentManagerHolder.instance;
        TaskExecutor.instance.execute(4, new RestoreItemsTask(paymentManager, callback, activity));
    }

    /**
     * Sends client secret, user key and market code as billing_type to the subscription-restore
     * endpoint; SubscriptionRestoreListener receives the answer, wrapped in a tagged listener.
     */
    public static void RestoreSubscriptionItems(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "RestoreSubscriptionItems ( callbackId : %s )"), callbackId);
        final CallbackBinder callback = new CallbackBinder(callbackId, 11);
        final String paymentManagerTag = PaymentManager.TAG;
        final String configTag = GameServiceConfig.TAG;
        final GameServiceConfig serviceConfig = GameServiceConfigHolder.instance;
        final String userKey = serviceConfig.getUserKey();
        final SubscriptionRestoreListener restoreListener = new SubscriptionRestoreListener(callback, 12);
        final RequestBuilder requestBuilder = new RequestBuilder(ApiEndpoints.SUBSCRIPTION_RESTORE_URL);
        requestBuilder.method = 2;
        ((Map) requestBuilder.params).put("client_secret", serviceConfig.clientSecret);
        ((Map) requestBuilder.params).put("userkey", userKey);
        ((Map) requestBuilder.params).put("billing_type", serviceConfig.market.getMarketCode(true));
        RequestExecutor.execute(new ApiRequest(requestBuilder),
                new TaggedResponseListener(LogFormatter.buildMessage(new StringBuilder(), ApiEndpoints.TAG, "requestSubscriptionItemsRestore"), restoreListener));
    }

    /**
     * Turning the custom UI on stores a callback on the shared CustomPaymentUiProvider and sends
     * nothing to Unity now. Turning it off clears that callback and replies at once with a fixed
     * success message.
     */
    public static void SetCustomPaymentUIProvider(final String callbackId, final boolean enable_control) {
        final CustomPaymentUiProvider uiProvider = CustomPaymentUiHolder.uiProvider;
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "SetCustomPaymentUIProvider ( callbackId : %s , useCustomUI : %s)"), callbackId, enable_control);
        if (enable_control) {
            final CallbackBinder callback = new CallbackBinder(callbackId, 8);
            final String paymentManagerTag = PaymentManager.TAG;
            uiProvider.callback = callback;
            return;
        }
        final String paymentManagerTag = PaymentManager.TAG;
        uiProvider.callback = null;
        new UnitySendObject.Builder(callbackId, Integer.valueOf(1), true)
                .methodName("SetCustomPaymentUIProvider(callbackID)").logTag(TAG).build().SendUnityMessage();
    }

    /**
     * When the limit notice is both enabled and required, PaymentLimitNotice is shown first and
     * PaymentLimitListener carries the manager, callback, activity and user key forward; otherwise
     * the manager shows the limit UI directly.
     */
    public static void ShowPaymentLimitUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.buildMessage(new StringBuilder(), TAG, "ShowPaymentLimitUI ( callbackId : %s )"), callbackId);
        final Activity activity = getActivity();
        final CallbackBinder callback = new CallbackBinder(callbackId, 9);
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentManager paymentManager = PaymentManagerHolder.instance;
        final String configTag = GameServiceConfig.TAG;
        final GameServiceConfig serviceConfig = GameServiceConfigHolder.instance;
        final String userKey = serviceConfig.getUserKey();
        final boolean noticeEnabled = serviceConfig.paymentLimitNoticeEnabled;
        final boolean noticeRequired = serviceConfig.paymentLimitNoticeRequired;
        if (noticeEnabled && noticeRequired) {
            final LazyInstance noticeInstance = PaymentLimitNotice.lazyInstance;
            PaymentLimitNoticeProvider.getInstance();
            final PaymentLimitListener limitListener = new PaymentLimitListener(paymentManager, callback, activity, userKey, 0);
            PaymentLimitNotice.show(activity, limitListener);
            return;
        }
        paymentManager.showPaymentLimitUI(activity, userKey, callback);
    }

    /**
     * Each public send*Result method only forwards to its private builder, keeping one public name
     * per entry point while the message format stays private.
     */
    public static void sendLoungePointResult(final String callbackId, final ApiResult result) {
        sendLoungePointMessage(callbackId, result);
    }

    public static void sendPaymentLimitUiResult(final String callbackId, final ApiResult result) {
        sendPaymentLimitUiMessage(callbackId, result);
    }

    public static void sendBuyItemResult(final String callbackId, final ApiResult result) {
        sendBuyItemMessage(callbackId, result);
    }

    public static void sendRestoreSubscriptionItemsResult(final String callbackId, final ApiResult result) {
        sendRestoreSubscriptionItemsMessage(callbackId, result);
    }

    public static void sendQueryInventoryItemInfoResult(final String callbackId, final ApiResult result) {
        sendQueryInventoryItemInfoMessage(callbackId, result);
    }

    public static void sendBuyItemWithExternalPurchaseResult(final String callbackId, final ApiResult result) {
        sendBuyItemWithExternalPurchaseMessage(callbackId, result);
    }

    public static void sendInitResult(final String callbackId, final ApiResult result) {
        sendInitMessage(callbackId, result);
    }

    /**
     * Unlike the others, this forwards a PaymentUiController, not an ApiResult; the private method
     * registers it and sends its display fields.
     */
    public static void sendSetCustomPaymentUiProviderResult(final String callbackId, final PaymentUiController uiController) {
        sendSetCustomPaymentUiProviderMessage(callbackId, uiController);
    }

    public static void sendRequestMarketCountryCodeResult(final String callbackId, final ApiResult result) {
        sendRequestMarketCountryCodeMessage(callbackId, result);
    }

    public static void sendRequestSubscriptionsResult(final String callbackId, final ApiResult result) {
        sendRequestSubscriptionsMessage(callbackId, result);
    }

    public static void sendRestoreItemsResult(final String callbackId, final ApiResult result) {
        sendRestoreItemsMessage(callbackId, result);
    }

    /**
     * Failures send only the default fields built from the result. Success adds a map with one
     * key, payment_key, set to the raw result data.
     */
    private static void sendBuyItemMessage(final String callbackId, final ApiResult item) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "BuyItem(callbackId, itemInfo)", item);
        if (item.isSuccess) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("payment_key", item.data);
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    private static void sendBuyItemWithExternalPurchaseMessage(final String callbackId, final ApiResult item) {
        // The label passed here is the fixed text "BuyItemWithExternalPayment(callbackId,
        // itemInfo)", which differs from the Java method name.
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "BuyItemWithExternalPayment(callbackId, itemInfo)", item);
        if (item.isSuccess) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("payment_key", item.data);
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Init replies carry no payload beyond what ResponseHelper.sendResult builds from the result.
     */
    private static void sendInitMessage(final String callbackId, final ApiResult result) {
        ResponseHelper.sendResult(callbackId, "Init(callbackId, jsonBillingConfig)", result);
    }

    /**
     * On success the payload is a flat object, not an array: with two items it is {"count": 2,
     * "item0": {...}, "item1": {...}}, using each item's getItemInfo(). If any put throws,
     * responseData is never called and the message goes out without a payload.
     */
    private static void sendQueryInventoryItemInfoMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "QueryInventoryItemInfo(callbackId, skus)", result);
        if (result.isSuccess) {
            List<InventoryItem> data = (List<InventoryItem>) result.data;
            int index = 0;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("count", data.size());
                for (final InventoryItem item : data) {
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
     * The payload is the raw data field of LoungePointData, and it is attached only when the
     * result succeeded and carried a non-null object.
     */
    private static void sendLoungePointMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestLoungePoint(callbackId)", result);
        if (result.isSuccess) {
            final LoungePointData data = (LoungePointData) result.data;
            if (data != null) {
                builder.responseData(data.data);
            }
        }
        builder.build().SendUnityMessage();
    }

    /**
     * The payload wraps the result data under market_country_code, whatever type the provider put
     * there.
     */
    private static void sendRequestMarketCountryCodeMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestMarketCountryCode(callbackId)", result);
        if (result.isSuccess) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("market_country_code", result.data);
            builder.responseData(data);
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Only product ids are kept: two items give {"subscriptions": ["idA", "idB"]}. Null data
     * counts as an empty list and gives {"subscriptions": []}.
     */
    private static void sendRequestSubscriptionsMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ReqeusetSubscriptions(callbackID)", result);
        if (result.isSuccess) {
            try {
                List<SubscriptionItem> restoreData = (List<SubscriptionItem>) result.data;
                if (restoreData == null) {
                    restoreData = new ArrayList<>();
                }
                final JSONObject jsonObject = new JSONObject();
                final JSONArray jsonArray = new JSONArray();
                for (final SubscriptionItem item : restoreData) {
                    jsonArray.put(item.productId);
                }
                jsonObject.put("subscriptions", (Object) jsonArray);
                builder.responseData(jsonObject);
            } catch (JSONException ex) {
            }
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Null data on success is replaced by an empty RestoreResult, so a successful reply always
     * carries a toMap() payload.
     */
    private static void sendRestoreItemsMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RestoreItems(callbackId)", result);
        if (result.isSuccess) {
            RestoreResult restoreData = (RestoreResult) result.data;
            if (restoreData == null) {
                restoreData = new RestoreResult();
            }
            builder.responseData(restoreData.toMap());
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Follows the same null-to-empty RestoreResult rule as sendRestoreItemsMessage, with its own
     * method label.
     */
    private static void sendRestoreSubscriptionItemsMessage(final String callbackId, final ApiResult result) {
        final UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RestoreSubscriptionItems(callbackID)", result);
        if (result.isSuccess) {
            RestoreResult restoreData = (RestoreResult) result.data;
            if (restoreData == null) {
                restoreData = new RestoreResult();
            }
            builder.responseData(restoreData.toMap());
        }
        builder.build().SendUnityMessage();
    }

    /**
     * Registers the controller under a new random UUID before building the message, and sends that
     * id as uniq_id so Unity can pass it back to ExecutePaymentUIEvent. With org.json, putting a
     * null value removes the key, so a null product name or badge is left out of the JSON, not
     * sent as null.
     */
    private static void sendSetCustomPaymentUiProviderMessage(final String callbackId, final PaymentUiController uiController) {
        try {
            final String uniqId = UUID.randomUUID().toString();
            GetInstance().mPaymentUIControllerMap.put(uniqId, uiController);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("uniq_id", (Object) uniqId);
            jsonObject.put("product_name", (Object) uiController.productName);
            jsonObject.put("product_display_price", (Object) uiController.productDisplayPrice);
            jsonObject.put("external_benefit_badge", (Object) uiController.externalBenefitBadge);
            jsonObject.put("external_benefit_description", (Object) uiController.externalBenefitDescription);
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
    private static void sendPaymentLimitUiMessage(String callbackId, ApiResult result) {
        ResponseHelper.sendResult(callbackId, "ShowPaymentLimitUI(callbackID)", result);
    }

    /**
     * Activity results go to the current provider; when no provider is set they are dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String paymentManagerTag = PaymentManager.TAG;
        final PaymentProvider paymentProvider = (PaymentProvider) PaymentManagerHolder.instance.providerRef.get();
        if (paymentProvider != null) {
            paymentProvider.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keys are UUID strings made in sendSetCustomPaymentUiProviderMessage. Values are the
     * controllers ExecutePaymentUIEvent looks up, and no code in this class removes an entry.
     */
    private final Map<String, PaymentUiController> mPaymentUIControllerMap = new ConcurrentHashMap<>();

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
