package com.galvano.platform.billing.pg.google;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzbj;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzjd;
import com.galvano.platform.billing.model.ExternalExposureType;
import com.galvano.platform.billing.model.ExternalPaymentLaunchType;
import com.galvano.platform.billing.model.MarketPaymentConfig;
import com.galvano.platform.billing.model.PaymentMethodModeType;
import com.galvano.platform.billing.pg.google.model.GoogleItemInfo;
import com.galvano.platform.billing.pg.google.model.GooglePurchase;
import com.galvano.platform.billing.pg.google.model.GoogleRequestItem;
import com.galvano.platform.billing.ui.select.PaymentSelectActivity;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.webview.model.MarketWebViewActivity;
import com.galvano.platform.unity.plugin.BillingPlugin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.ActivityResultListener;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHub;
import unnamed.ApiRequestBody;
import unnamed.ApiResult;
import unnamed.AppSettings;
import unnamed.AuthCallbackWrapper;
import unnamed.BillingClientBuilder;
import unnamed.BillingClientCreated;
import unnamed.BillingProgramResult;
import unnamed.BillingRequestTask;
import unnamed.BillingServiceBase;
import unnamed.BillingSetupListener;
import unnamed.BillingTask;
import unnamed.BillingUrls;
import unnamed.BillingUtils;
import unnamed.BuyTask;
import unnamed.CallbackAdapter;
import unnamed.CharacterInfo;
import unnamed.ClassTagUtils;
import unnamed.ClientRequest;
import unnamed.ConfigFetcher;
import unnamed.ConnectionConfig;
import unnamed.CountryCodeListener;
import unnamed.CountryCodeResult;
import unnamed.CustomTabsHelper;
import unnamed.CustomUiHolder;
import unnamed.DataSourceFactory;
import unnamed.DataStoreLog;
import unnamed.ExecutionRequest;
import unnamed.ExternalLinkListener;
import unnamed.ExternalOneTimeCode;
import unnamed.ExtraParams;
import unnamed.GoogleBillingClient;
import unnamed.GoogleBillingClientImpl;
import unnamed.GoogleBillingFlowParams;
import unnamed.GoogleProductDetails;
import unnamed.GoogleProductDetailsParams;
import unnamed.HttpClient;
import unnamed.IabService;
import unnamed.IntHolder;
import unnamed.JoypleResult;
import unnamed.MessageFormatter;
import unnamed.PaymentUiController;
import unnamed.PaymentUiEvent;
import unnamed.ProductDetailsRequest;
import unnamed.ProductDetailsResult;
import unnamed.ProductFetchError;
import unnamed.ProductOffer;
import unnamed.ProductParamsBuilder;
import unnamed.ProductQueryBuilder;
import unnamed.ProviderSpec;
import unnamed.PurchaseCollection;
import unnamed.PurchaseHolder;
import unnamed.PurchaseItem;
import unnamed.PurchaseQuery;
import unnamed.PurchaseRecord;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestItem;
import unnamed.ResponseCallback;
import unnamed.ResultCallback;
import unnamed.ResultDispatcher;
import unnamed.ResultFormatter;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.Token;
import unnamed.TransactionTokenListener;
import unnamed.ZipUtils;

/**
 * Google Play implementation of IabService. It loads the market payment config when the service
 * starts, builds the billing client to match that config, and sends each purchase to Play billing,
 * a Play external program, or a web payment. It tracks one Play purchase at a time in mRequestItem
 * and mPurchaseCallback.
 */
public class GoogleIabService extends BillingServiceBase implements IabService {
    private final HashMap<String, GoogleProductDetails> mAvailableItems;
    GoogleBillingClient mBillingClient;
    /**
     * A second client used only to read the market country code before the payment config is
     * fetched.
     */
    GoogleBillingClient mBillingClientCountryCode;
    int mBillingProgram;
    String mMarketCountryCode;
    private MarketPaymentConfig mMarketPaymentConfig;
    private final List<String> mPendingPurchases;
    private ResultCallback mPurchaseCallback;
    private RequestItem mRequestItem;
    /**
     * Purchases with no payment key, keyed by product id, waiting for their receipt to be saved.
     */
    private final HashMap<String, PurchaseRecord> mExternalPaymentProductIDs;
    private boolean mExternalPaymentAvailable;

    private static final String TAG;
    public static final int resultOk = 0;

    static {
        TAG = ClassTagUtils.getTag(GoogleIabService.class);
    }

    /**
     * These defaults match the values startIabService resets before each connect.
     */
    public GoogleIabService() {
        this.mExternalPaymentProductIDs = new HashMap<>();
        this.mAvailableItems = new HashMap<>();
        this.mPendingPurchases = new ArrayList();
        this.mBillingClient = null;
        this.mBillingClientCountryCode = null;
        this.mMarketCountryCode = "";
        this.mMarketPaymentConfig = MarketPaymentConfig.DEFAULT;
        this.mExternalPaymentAvailable = false;
    }

    @Override
    public void buyItem(final Activity activity, final RequestItem requestItem, final JSONObject jsonObject, final ResultCallback dataStoreGame) {
        // A forced external payment needs a game character. A missing character info, a null uid
        // and an empty uid all stop here with -3125, before any network call.
        final boolean externalPaymentForced = requestItem.getPurchaseRequest().forceExternalPayment;
        if (externalPaymentForced) {
            String userId = ServerConfig.key;
            CharacterInfo characterInfo = AppSettings.instance.characterInfo;
            String characterUID = "";
            if (characterInfo != null) {
                characterUID = characterInfo.uid;
                if (characterUID == null) {
                    characterUID = "";
                }
            }
            if (characterUID.isEmpty()) {
                JoypleLogger.debug(TAG + "External payment is forced but game character info is empty.");
                ApiResult iabResult = new ApiResult();
                iabResult.status = 0;
                iabResult.errorCode = -3125;
                iabResult.message = "Game character info is required for external payment.";
                ResultDispatcher.dispatch(iabResult, dataStoreGame);
                return;
            }
        }

        this.requestPaymentMethodModeType(requestItem,
            joypleResult -> handleBuyItem(externalPaymentForced, dataStoreGame, activity, requestItem, joypleResult)
        );
    }

    /**
     * Works out how the purchase should be paid. An IN_APP_ONLY config answers at once. With the
     * market API off, the one-time code request decides without asking Play. Otherwise Play is
     * asked whether mBillingProgram is available.
     */
    private void requestPaymentMethodModeType(RequestItem requestItem, ResultCallback resultCallback) {
        final PaymentMethodModeType paymentMethodModeType = this.mMarketPaymentConfig.getPaymentMethodModeType();

        if (paymentMethodModeType == PaymentMethodModeType.IN_APP_ONLY) {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = paymentMethodModeType;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            this.requestExternalOneTimeCode(requestItem, resultCallback);
            return;
        }

        this.mBillingClient.checkBillingProgram(this.mBillingProgram,
                (billingResult, billingProgramResult) -> handlePaymentMethodModeType(resultCallback, requestItem, billingResult, billingProgramResult));
    }

    @Override
    public void buyItemWithExternalPayment(final Activity activity, String productId, PurchaseRequest purchaseRequest, final ResultCallback callback) {
        // Only purchases found by queryPurchasesAsync with an empty payment key can be saved this
        // way. An unknown product id fails with -3524.
        final PurchaseRecord purchaseRecord = this.findExternalPayment(purchaseRequest.productId);

        if (purchaseRecord == null) {
            String errorMsg = "No external billing list for productId : " + purchaseRequest.productId;
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = -3524;
            iabResult.message = errorMsg;
            ResultDispatcher.dispatch(iabResult, callback);
            return;
        }

        PurchaseRequestBuilder builder = PurchaseRequest.toBuilder(purchaseRequest);
        // The request is rebuilt with the subscription flag taken from the stored purchase's item
        // type, and with type code 0.
        builder.subscription = Objects.equals(purchaseRecord.itemType, "subs");
        builder.typeCode = 0;
        PurchaseRequest modifiedRequest = builder.build();

        final GoogleRequestItem googleRequestItem = new GoogleRequestItem(productId, this.mMarketCountryCode, modifiedRequest);

        this.requestPaymentToken(activity, googleRequestItem,
                joypleResult -> handleExternalPaymentPrepared(callback, googleRequestItem, purchaseRecord, activity, joypleResult));
    }

    /**
     * Returns the first record whose productId matches, or null. The scan runs over a copy of the
     * map's values.
     */
    private PurchaseRecord findExternalPayment(final String productId) {
        final ArrayList<PurchaseRecord> purchaseRecordValues = new ArrayList<>(this.mExternalPaymentProductIDs.values());

        for (final PurchaseRecord pr : purchaseRecordValues) {
            if (productId.equals(pr.productId)) {
                return pr;
            }
        }
        return null;
    }

    @Override
    public void consume(final PurchaseItem purchaseItem) {
        if (purchaseItem.getItemType().equals("inapp")) {
            final String token = purchaseItem.getToken();
            if (token != null) {
                final PurchaseQuery consumeParams = new PurchaseQuery(2);
                consumeParams.value = token;
                this.mBillingClient.consume(consumeParams,
                        (billingResult, purchaseToken) -> logConsumeResult(purchaseItem, billingResult, purchaseToken));
            } else {
                DataStoreLog.error("Purchase token must be set");
            }
        } else {
            final String token = purchaseItem.getToken();
            if (token != null) {
                PurchaseQuery acknowledgeParams = new PurchaseQuery(1);
                acknowledgeParams.value = token;
                this.mBillingClient.acknowledge(acknowledgeParams,
                        billingResult -> logAcknowledgeResult(purchaseItem, billingResult));
            } else {
                DataStoreLog.error("Purchase token must be set");
            }
        }
    }

    @Override
    public RequestItem createRequestItem(final String productId, final PurchaseRequest purchaseRequest) {
        return new GoogleRequestItem(productId, this.mMarketCountryCode, purchaseRequest);
    }

    @Override
    public boolean isExternalPaymentAvailable() {
        return this.mExternalPaymentAvailable;
    }

    @Override
    public void onPurchasesUpdated(@NonNull final ExecutionRequest billingResult,
                                   @Nullable final List<Purchase> purchases) {
        ResultDispatcher.logWithBuilder(TAG, "Google Billing New Flow", new StringBuilder());

        int responseCode = billingResult.responseCode;
        if (responseCode != 0) {
            String message = "Google Error ( " + responseCode + " )";

            switch (responseCode) {
                case 1: {
                    JoypleLogger.verbose(TAG + "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                    message = "User canceled.";

                    // Play response 1 is the user closing the purchase flow. It is turned into the
                    // SDK cancel code -501, the same code the payment chooser and web flows use
                    // for cancel.
                    responseCode = -501;
                    break;
                }
                default: {
                    JoypleLogger.warn(TAG + "onPurchasesUpdated() got unknown resultCode: " + responseCode);
                    break;
                }
            }

            if (this.mPurchaseCallback != null) {
                ApiResult iabResult = new ApiResult();
                iabResult.status = 0;
                iabResult.errorCode = responseCode;
                iabResult.message = message;
                ResultDispatcher.dispatch(iabResult, this.mPurchaseCallback);
            }

            // Every error clears the in-flight state, so the next buyItem starts fresh and a late
            // update cannot reach an old callback.
            this.mRequestItem = null;
            this.mPurchaseCallback = null;
            return;
        }

        // A success with no purchases returns without clearing mRequestItem or mPurchaseCallback,
        // so a later update can still finish the purchase.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        try {
            // Only the first purchase in the update is handled. Any others in the same list are
            // ignored here.
            Purchase purchase = purchases.get(0);
            String originalJson = purchase.toString();
            JSONObject jsonObject = purchase.c;
            String purchaseData = purchase.a;
            JoypleLogger.warn(TAG + "purchase data " + originalJson);
            JSONObject json = new JSONObject(purchaseData);
            String productId = json.optString("productId");

            String obfuscatedAccountId = jsonObject.optString("obfuscatedAccountId");
            String obfuscatedProfileId = jsonObject.optString("obfuscatedProfileId");

            PurchaseQuery googleAccountInfo;
            if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                googleAccountInfo = null;
            } else {
                googleAccountInfo = new PurchaseQuery(obfuscatedProfileId, 0, false);
            }

            if (googleAccountInfo != null && this.mPendingPurchases.contains(googleAccountInfo.value)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String orderId = jsonObject.optString("orderId");
                    orderId = TextUtils.isEmpty(orderId) ? null : orderId;
                    this.mPendingPurchases.remove(orderId);

                    AnalyticsHub.instance.track(AnalyticsEvent.BILLING_GOOGLE_PENDING_SUCCESS);
                    return;
                }
            } else {
                // Only a purchase for the product now being bought is delivered. Any other update
                // falls through, and mRequestItem and mPurchaseCallback stay set for the matching
                // update.
                if (this.mRequestItem != null && this.mRequestItem.getProductId().equals(productId)) {
                    // A pending purchase is reported as error -3522 and remembered in
                    // mPendingPurchases. It then completes through the branch above or through
                    // queryPurchasesAsync, not through this callback.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        if (googleAccountInfo != null) {
                            this.mPendingPurchases.add(googleAccountInfo.value);
                        }

                        if (this.mPurchaseCallback != null) {
                            ApiResult response = new ApiResult();
                            response.status = 0;
                            response.errorCode = -3522;
                            response.message = "Pending Purchase!!";
                            this.mPurchaseCallback.onResult(new JoypleResult(response));
                        }

                        this.mRequestItem = null;
                        this.mPurchaseCallback = null;
                        return;
                    }

                    final PurchaseItem purchaseItem = new GooglePurchase(null, this.mRequestItem.getItemType(), this.mMarketCountryCode, purchaseData);
                    // When the purchase data lacks a payment key or user key, the original request
                    // item is attached so those values can still be supplied.
                    if (TextUtils.isEmpty(purchaseItem.getPaymentKey()) || TextUtils.isEmpty(purchaseItem.getUserKey())) {
                        purchaseItem.setRequestItem(this.mRequestItem);
                    }

                    if (this.mPurchaseCallback != null) {
                        ApiResult response = new ApiResult();
                        response.status = 1;
                        response.data = purchaseItem;
                        this.mPurchaseCallback.onResult(new JoypleResult(response));
                    }

                    this.mRequestItem = null;
                    this.mPurchaseCallback = null;
                    return;
                }
            }

        } catch (JSONException e) {
            JoypleLogger.error(TAG + "Failed to parse purchase data." + '\n' + e);

            if (this.mPurchaseCallback != null) {
                ApiResult response = new ApiResult();
                response.status = 0;
                response.errorCode = -3502;
                response.message = "Failed to parse purchase data.";
                ResultDispatcher.dispatch(response, this.mPurchaseCallback);
            }

            this.mRequestItem = null;
            this.mPurchaseCallback = null;
        }
    }

    @Override
    public void requestItemDetails(final boolean isSubscription, final List<String> productIds, final ResultCallback resultCallback) {
        final ArrayList<Object> itemDetails = new ArrayList<>();
        final List<String> missingProductIds = new ArrayList<>();
        for (final String productId : productIds) {
            if (this.mAvailableItems.containsKey(productId)) {
                // An item whose info cannot be built is left out of the result without an error.
                try {
                    final GoogleProductDetails productDetail = this.mAvailableItems.get(productId);
                    itemDetails.add(new GoogleItemInfo(productDetail, isSubscription));
                } catch (Exception ignore) {
                }
                continue;
            } else {
                missingProductIds.add(productId);
            }

        }
        if (missingProductIds.isEmpty()) {
            ApiResult response = new ApiResult();
            response.status = 1;
            response.data = itemDetails;
            ResultDispatcher.dispatch(response, resultCallback);

            return;
        }
        String productType = isSubscription ? "subs" : "inapp";
        ArrayList productList = new ArrayList<>();
        for (String productId : missingProductIds) {
            ProductQueryBuilder builder = new ProductQueryBuilder();
            builder.productId = productId;
            builder.productType = productType;

            productList.add(
                    builder.build()
            );
        }

        ProductDetailsRequest params = new ProductDetailsRequest();
        params.setProductList(productList);

        if (params.productList == null) {
            DataStoreLog.error("Product list must be set to a non empty list.");
            return;
        }
        this.mBillingClient.queryProductDetails(
                new ProductDetailsRequest(params),
                (billingResult, productDetailsResult) -> handleItemDetails(
                        resultCallback,
                        itemDetails,
                        isSubscription,
                        billingResult,
                        productDetailsResult
                )
        );

    }

    /**
     * Uses the main billing client with a 30000 ms timeout. The result is delivered through
     * logMarketCountryCode.
     */
    @Override
    public void requestMarketCountryCode(final ResultCallback resultCallback) {
        GoogleBillingClient billingClient = this.mBillingClient;
        final CountryCodeListener countryCodeListener =
                (billingResult, countryCodeResult) -> logMarketCountryCode(resultCallback, billingResult, countryCodeResult);
        GoogleBillingClientImpl impl = (GoogleBillingClientImpl) billingClient;
        // Report a failure to the listener when the request could not be scheduled.
        if (GoogleBillingClientImpl.executeAsync(new BillingRequestTask(2, impl, countryCodeListener), 30000L,
                new ActionRunnable(impl, false, countryCodeListener, 11), impl.getHandler(), impl.getExecutor()) == null) {
            ExecutionRequest errorResult = impl.getErrorResult();
            impl.logResult(13, errorResult, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);
            countryCodeListener.onCountryCodeResponse(errorResult, null);
        }
    }

    @Override
    public void requestPurchase(final ResultCallback resultCallback) {
        // The two queries run one after the other, because queryPurchasesAsync blocks until its
        // callback counts down. So purchaseCollection is never filled by two callbacks at once,
        // and in-app purchases come before subscriptions. This method blocks its calling thread
        // for the whole run.
        final PurchaseCollection purchaseCollection = new PurchaseCollection();
        this.queryPurchasesAsync("inapp", purchaseCollection);
        this.queryPurchasesAsync("subs", purchaseCollection);
        for (final Object item : purchaseCollection.purchases) {
            final PurchaseItem purchaseItem = (PurchaseItem) item;
            // Items that need payment key info get one server request each, in turn. The latch
            // makes each request finish before the next item is checked and before the collection
            // is returned.
            if (purchaseItem.isNeedPaymentKeyInfo()) {
                final CountDownLatch paymentCountDownLatch = new CountDownLatch(1);
                final String paymentKey = purchaseItem.getPaymentKey();

                final ResultCallback paymentCallback =
                        joypleResult -> handleUserPurchaseData(purchaseItem, paymentCountDownLatch, joypleResult);

                String requestPaymentInfoUrl = BillingUrls.paymentInfoUrl;

                ClientRequest request = new ClientRequest(requestPaymentInfoUrl);
                request.method = 1;
                request.authType = 3;
                ((Map) request.params).put("payment_key", paymentKey);

                final ApiRequestBody apiRequest = ResultDispatcher.putAndBuild((Map) request.params, "scope", "user_purchase_data", request);

                String tag = StringUtil.concat(BillingUrls.logPrefix, "requestPaymentInfo", new StringBuilder());
                HttpClient.send(
                        apiRequest,
                        new ResponseCallback(tag, paymentCallback)
                );

                try {
                    // handleUserPurchaseData counts down on both success and failure. A failed
                    // request leaves the item without user purchase data, but the item is still
                    // returned.
                    paymentCountDownLatch.await();
                } catch (final InterruptedException ignored) {}
            }
        }

        final ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = purchaseCollection;
        ResultDispatcher.dispatch(iabResult, resultCallback);

    }

    @Override
    public void startIabService(final Activity activity, final ConnectionConfig connectionConfig, final ResultCallback resultCallback) {

        StringBuilder sb = new StringBuilder();
        ResultDispatcher.logWithBuilder(TAG, "Start Google IAP Module (Log)", sb);

        // Config, country code, billing program and the external-payment flag are reset before
        // reconnecting, so values from an earlier start do not survive a failed config fetch.
        this.mMarketPaymentConfig = MarketPaymentConfig.DEFAULT;
        this.mMarketCountryCode = "";
        this.mBillingProgram = 0;
        this.mExternalPaymentAvailable = false;

        // The old client is disconnected only if it reports ready. The field keeps pointing at it
        // until the new client finishes setup.
        if (this.mBillingClient != null) {
            GoogleBillingClient billingClient = this.mBillingClient;
            GoogleBillingClientImpl impl = (GoogleBillingClientImpl) billingClient;

            if (impl.ready ? true : impl.checkReady()) {
                this.mBillingClient.disconnect();
            }
        }

        createGoogleBillingClient(activity, connectionConfig,
                joypleResult -> handleStartIabService(resultCallback, joypleResult));
    }

    /**
     * Only disconnects the client. mBillingClient stays set, and a later startIabService
     * disconnects it again only if it reports ready.
     */
    @Override
    public void stopIabService() {
        ResultDispatcher.logWithBuilder(TAG, "Destroying GoogleIabService.", new StringBuilder());

        if (this.mBillingClient != null) {
            GoogleBillingClient billingClient = this.mBillingClient;
            GoogleBillingClientImpl impl = (GoogleBillingClientImpl) billingClient;

            if (impl.ready ? true : impl.checkReady()) {
                ResultDispatcher.logMessage(TAG, "Destroying GoogleIabService stopIabService");
                this.mBillingClient.disconnect();
            }
        }
    }

    /**
     * The payment config is fetched before the client is built, because the exposure type decides
     * which builder options and billing program to use.
     */
    private void createGoogleBillingClient(Activity activity, ConnectionConfig connectionConfig, ResultCallback resultCallback) {
        reqeustMarketPaymentConfig(activity,
                joypleResult -> handleBillingClientConfig(connectionConfig, activity, resultCallback, joypleResult));
    }

    private void handleBillingClientConfig(ConnectionConfig connectionConfig, Activity activity, ResultCallback resultCallback, JoypleResult joypleResult) {
        // A failed config fetch still builds a client. It keeps MarketPaymentConfig.DEFAULT, which
        // startIabService already set.
        if (joypleResult.isSuccess && joypleResult.data != null) {
            this.mMarketPaymentConfig = (MarketPaymentConfig) joypleResult.data;
        }

        // With external payment turned off in the connection config, a plain purchases client is
        // built and mBillingProgram stays 0.
        if (!connectionConfig.externalPaymentEnabled) {
            BillingClientBuilder builder = new BillingClientBuilder(activity);

            builder.purchasesListener = this;
            builder.autoReconnect = true;
            builder.pendingPurchasesParams = new ProviderSpec(14);

            GoogleBillingClientImpl billingClient = builder.build();

            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = billingClient;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        BillingClientBuilder builder = new BillingClientBuilder(activity);

        builder.purchasesListener = this;
        builder.autoReconnect = true;
        builder.pendingPurchasesParams = new ProviderSpec(14);

        // With the market API off, no external program is enabled on the client. External payments
        // then go straight to launchExternalPurchase.
        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            JoypleLogger.debug(TAG + "Google Play Market API is disabled by configuration.");

            GoogleBillingClientImpl billingClient = builder.build();

            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = billingClient;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        ExternalExposureType exposureType = this.mMarketPaymentConfig.getExternalExposureType();
        switch (exposureType) {
            case EXTERNAL_CONTENT_LINKS: {
                ResultDispatcher.logWithBuilder(TAG, "Google Play Market EXTERNAL_CONTENT_LINK is enabled by configuration.", new StringBuilder());
                this.mBillingProgram = 1;
                builder.contentLinksEnabled = true;
                break;
            }
            case EXTERNAL_OFFERS: {
                this.mBillingProgram = 3;
                builder.externalOffersEnabled = true;
                break;
            }
            case EXTERNAL_PAYMENT_LINKS: {
                ResultDispatcher.logWithBuilder(TAG, "Google Play Market EXTERNAL_ACCOUNT_LINK is enabled by configuration.", new StringBuilder());
                this.mBillingProgram = 4;
                builder.externalLinkListener = GoogleIabService::noOpBillingClientCreated;
                builder.paymentLinksEnabled = true;
                break;
            }
            // Any other exposure type leaves mBillingProgram at 0.
            default: {
                ResultDispatcher.logWithBuilder(TAG, "Google Play Market default Billing Program is enabled by configuration.", new StringBuilder());
            }
        }

        GoogleBillingClientImpl billingClient = builder.build();

        ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = billingClient;
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    // Intentionally ignores the event.
    private static void noOpBillingClientCreated(BillingClientCreated billingClientCreated) {

    }

    /**
     * The country-code client is built once and reused on every start. Its purchase updates go to
     * a listener that ignores them, so purchases are delivered only through the main client. A
     * failed connection sends the Play response code with an empty message.
     */
    private void reqeustMarketPaymentConfig(Activity activity, ResultCallback resultCallback) {
        if (this.mBillingClientCountryCode == null) {
            BillingClientBuilder builder = new BillingClientBuilder(activity);

            builder.purchasesListener = GoogleIabService::handleMarketPaymentConfig;

            builder.pendingPurchasesParams = new ProviderSpec(14);

            this.mBillingClientCountryCode = builder.build();
        }

        this.mBillingClientCountryCode.connect(
                new BillingSetupListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull ExecutionRequest billingResult) {
                        int responseCode = billingResult.responseCode;
                        if (responseCode != 0) {
                            ApiResult iabResult = new ApiResult();
                            iabResult.status = 0;
                            iabResult.errorCode = responseCode;
                            iabResult.message = "";
                            ResultDispatcher.dispatch(iabResult, resultCallback);
                            return;
                        }
                        GoogleBillingClient countryBillingClient = mBillingClientCountryCode;
                        final CountryCodeListener internalCallback =
                                (result, countryCodeResult) -> handleMarketCountryCode(resultCallback, activity, result, countryCodeResult);
                        GoogleBillingClientImpl impl = (GoogleBillingClientImpl) countryBillingClient;

                        // A 30000 ms (30 s) timeout is set for the country code request.
                        long timeout = 30000L;
                        // Report a failure to the listener when the request could not be scheduled.
                        if (GoogleBillingClientImpl.executeAsync(new BillingRequestTask(2, impl, internalCallback), timeout,
                                new ActionRunnable(impl, false, internalCallback, 11), impl.getHandler(), impl.getExecutor()) == null) {
                            ExecutionRequest iabResult = impl.getErrorResult();
                            impl.logResult(13, iabResult, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                            internalCallback.onCountryCodeResponse(iabResult, null);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                }
        );
    }

    private void handleMarketCountryCode(ResultCallback resultCallback, Activity activity, ExecutionRequest billingResult, CountryCodeResult countryCodeResult) {
        int responseCode = billingResult.responseCode;
        if (responseCode == 0 && countryCodeResult != null) {
            // The country code is stored before the config fetch, because the fetch uses it and
            // request items built afterwards carry it.
            this.mMarketCountryCode = countryCodeResult.countryCode;
            JoypleLogger.debug("countryCode : " + this.mMarketCountryCode);
            String serverKey = ServerConfig.key;
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName()
                    + ".v2.playerprefs", 0);
            JSONObject testConfig = null;
            // A URL-encoded JSON test config under this key, in the "<package>.v2.playerprefs"
            // preferences, replaces the server config. If it cannot be decoded or parsed, the
            // server fetch is used instead.
            String string = sharedPreferences.getString("joyple_external_purchase_test", null);
            if (!ZipUtils.isNullOrEmpty(string)) {
                try {
                    String decoded = URLDecoder.decode(string, "UTF-8");
                    testConfig = new JSONObject(decoded);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (testConfig != null) {
                JoypleLogger.debug("Using test external purchase data.!!! \n" + testConfig);
                MarketPaymentConfig config = new MarketPaymentConfig(testConfig);
                ApiResult iabResult = new ApiResult();
                iabResult.status = 1;
                iabResult.data = config;
                ResultDispatcher.dispatch(iabResult, resultCallback);
                return;
            }
            ConfigFetcher.fetch(AppSettings.instance.appKey, "sdk", this.mMarketCountryCode,
                    joypleResult -> handleMarketConfigResponse(resultCallback, joypleResult));
            return;
        }
        ApiResult iabResult = new ApiResult();
        iabResult.status = 0;
        iabResult.errorCode = responseCode;
        iabResult.message = "";
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    /**
     * Always reports success. A failed fetch or a response without an "sdk" object gives
     * MarketPaymentConfig.DEFAULT.
     */
    private static void handleMarketConfigResponse(ResultCallback resultCallback, JoypleResult joypleResult) {
        JSONObject response = (JSONObject) joypleResult.data;
        MarketPaymentConfig config = MarketPaymentConfig.DEFAULT;
        if (joypleResult.isSuccess && response != null) {
            JSONObject sdkConfig = response.optJSONObject("sdk");
            if (sdkConfig != null) {
                config = new MarketPaymentConfig(sdkConfig);
            }
        }
        ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = config;
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    // Purchase updates of the country code client are ignored.
    private static void handleMarketPaymentConfig(final ExecutionRequest executionRequest, final List<Purchase> purchases) {
    }

    /**
     * A Play error is not passed on. It falls back to IN_APP_ONLY with success status, so the
     * purchase continues in-app.
     */
    private void handlePaymentMethodModeType(ResultCallback resultCallback, RequestItem requestItem, ExecutionRequest executionRequest, BillingProgramResult billingProgramResult) {
        if (executionRequest.responseCode != 0) {
            JoypleLogger.debug(TAG + "isBillingProgramAvailableAsync() got error response code: " + executionRequest.responseCode + "\n" + executionRequest.debugMessage);
            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = PaymentMethodModeType.IN_APP_ONLY;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        IntHolder billingProgramHolder = new IntHolder();
        // The program chosen in handleBillingClientConfig (1, 3 or 4) is passed to the external
        // transaction token request. A value of 0 means no program was set up.
        if ((billingProgramHolder.value = mBillingProgram) != 0) {
            IntHolder mBillingProgramHolder = new IntHolder();
            mBillingProgramHolder.value = billingProgramHolder.value;
            GoogleBillingClient billingClient = this.mBillingClient;
            final TransactionTokenListener resultCallback1 =
                    (billingResult, token) -> handleExternalTransactionToken(requestItem, resultCallback, billingResult, token);
            GoogleBillingClientImpl billingImpl = (GoogleBillingClientImpl) billingClient;
            try {
                billingImpl.submit(new BillingTask(billingImpl, resultCallback1, mBillingProgramHolder, 5),
                        new ActionRunnable(billingImpl, false, resultCallback1, 10), billingImpl.getHandler());
            } catch (Exception exception) {
                billingImpl.onTokenFailed(resultCallback1, billingImpl.getErrorResult(), zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC, exception);
            }
        } else {
            DataStoreLog.error("Billing program is not specified.");
        }
    }

    /**
     * A failed request or an invalid code falls back to IN_APP_ONLY. Only a valid code is stored
     * on the request item, and only then is the configured mode returned.
     */
    private void handleExternalOneTimeCode(ResultCallback resultCallback, RequestItem requestItem, JoypleResult joypleResult) {
        boolean isExternalPayment = false;

        if (joypleResult.isSuccess && joypleResult.data != null) {
            ExternalOneTimeCode externalOneTimeCode = (ExternalOneTimeCode) joypleResult.data;
            if (externalOneTimeCode != null && externalOneTimeCode.valid) {
                isExternalPayment = true;
                requestItem.setOneTimeCode(externalOneTimeCode);
            }
        }

        if (!isExternalPayment) {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = PaymentMethodModeType.IN_APP_ONLY;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        final PaymentMethodModeType paymentMethodModeType = this.mMarketPaymentConfig.getPaymentMethodModeType();

        ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = paymentMethodModeType;
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    private void requestExternalOneTimeCode(RequestItem requestItem, ResultCallback resultCallback) {
        final ResultCallback externalCodeCallback =
                joypleResult -> handleExternalOneTimeCode(resultCallback, requestItem, joypleResult);
        String requestOneTimeUrl = BillingUrls.oneTimeCodeUrl;
        ClientRequest clientRequest = new ClientRequest(requestOneTimeUrl);
        clientRequest.method = 2;
        clientRequest.authType = 3;
        clientRequest.contentType = 2;

        JSONObject data = requestItem.getExternalPurchaseData();
        try {
            clientRequest.params = ZipUtils.toMap(data);
        } catch (JSONException e) {
            // The request is sent without the purchase data.
        }
        final ApiRequestBody apiRequestBody = new ApiRequestBody(clientRequest);
        String tag = StringUtil.concat(BillingUrls.logPrefix, "requestOneTimeCode", new StringBuilder());
        final ResponseCallback internalCallback = new ResponseCallback(
                tag,
                new CallbackAdapter(externalCodeCallback, 29)
        );
        HttpClient.send(apiRequestBody, internalCallback);

    }

    /**
     * Sets mExternalPaymentAvailable and then runs resultCallback on every path. IN_APP_ONLY gives
     * false. With the market API off it gives true without asking Play. Otherwise it depends on
     * whether Play answers the program check with response code 0.
     */
    private void cacheExternalPaymentAvailable(Runnable resultCallback) {
        if (mMarketPaymentConfig.getPaymentMethodModeType() == PaymentMethodModeType.IN_APP_ONLY) {
            mExternalPaymentAvailable = false;
            JoypleLogger.debug(TAG + "External payment available (payment method mode type is IN_APP_ONLY) : " + mExternalPaymentAvailable);
            resultCallback.run();
            return;
        }

        if (!mMarketPaymentConfig.getUseMarketApi()) {
            mExternalPaymentAvailable = true;
            JoypleLogger.debug(TAG + "External payment available (market api disabled) : " + mExternalPaymentAvailable);
            resultCallback.run();
            return;
        }

        mBillingClient.checkBillingProgram(this.mBillingProgram,
                (billingResult, billingProgramResult) -> handleExternalPaymentAvailable(resultCallback, billingResult, billingProgramResult));
    }

    private void queryPurchasesAsync(String productType, PurchaseCollection allPurchases) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        long startQueryTime = System.currentTimeMillis();

        GoogleBillingClient billingClient = this.mBillingClient;
        PurchaseQuery purchaseParams = new PurchaseQuery(10);
        purchaseParams.value = productType;

        billingClient.queryPurchases(purchaseParams.build(),
                (billingResult, purchases) -> handlePurchasesQueried(productType, startQueryTime,
                        countDownLatch, allPurchases, billingResult, purchases)
        );

        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {}
    }

    /**
     * Every path must reach countDown, or queryPurchasesAsync waits forever. An error response
     * returns no purchases for this product type.
     */
    private void handlePurchasesQueried(String productType, long startQueryTime, CountDownLatch countDownLatch, PurchaseCollection allPurchases, ExecutionRequest billingResult, List<Purchase> purchases) {
        long inappPurchaseEndTime = System.currentTimeMillis();
        JoypleLogger.verbose(TAG + "Querying purchases elapsed time ( " + productType + " ) : " + (inappPurchaseEndTime - startQueryTime) + "ms");

        int responseCode = billingResult.responseCode;
        if (responseCode != 0) {
            JoypleLogger.warn(TAG + MessageFormatter.withCode(responseCode, "queryPurchases() got an error response code : "));
            countDownLatch.countDown();
            return;
        }

        for (Purchase purchase : purchases) {
            // An exception from one purchase skips only that purchase, so the latch is still
            // released after the loop.
            try {
                JoypleLogger.verbose(TAG + "inapp purchases Item Info : " + purchase.toString());

                // Pending purchases are only recorded here so onPurchasesUpdated can recognise
                // them when they complete. They are not returned to the caller.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    JSONObject purchaseData = purchase.c;
                    String obfuscatedAccountId = purchaseData.optString("obfuscatedAccountId");
                    String obfuscatedProfileId = purchaseData.optString("obfuscatedProfileId");

                    PurchaseQuery googleAccountInfo = null;
                    if (obfuscatedAccountId != null || obfuscatedProfileId != null) {
                        googleAccountInfo = new PurchaseQuery(obfuscatedProfileId, 0, false);
                    }

                    if (googleAccountInfo != null) {
                        this.mPendingPurchases.add(googleAccountInfo.value);
                    }
                }

                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                PurchaseItem purchaseItem = new GooglePurchase(null, productType,
                        mMarketCountryCode, purchase.a);
                // A purchase with an empty payment key is kept as an external-payment record. It
                // is stored in mExternalPaymentProductIDs, keyed by product id, so
                // buyItemWithExternalPayment can later find it and save its receipt. It is also
                // reported apart from the normal purchases.
                if (purchaseItem.getPaymentKey().isEmpty()) {
                    PurchaseRecord purchaseRecord = new PurchaseRecord(purchaseItem);
                    mExternalPaymentProductIDs.put(purchaseItem.getProductId(), purchaseRecord);
                    allPurchases.externalPurchases.put(purchaseRecord.productId, purchaseRecord);
                } else {
                    allPurchases.purchases.add(purchaseItem);
                }
            } catch (Exception e) {
            }
        }
        countDownLatch.countDown();
    }

    private static void handleUserPurchaseData(PurchaseItem purchaseItem, CountDownLatch paymentCountDownLatch, JoypleResult joypleResult) {
        if (joypleResult.isSuccess) {
            JSONObject jsonObject = (JSONObject) joypleResult.data;
            purchaseItem.setUserPurchaseData(jsonObject);
        }
        paymentCountDownLatch.countDown();
    }

    private void handleItemDetails(ResultCallback resultCallback, List<Object> itemDetails, boolean isSubscription, ExecutionRequest executionRequest, ProductDetailsResult productDetailsResult) {
        int responseCode = executionRequest.responseCode;
        if (responseCode != 0) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = responseCode;
            iabResult.message = responseMessage;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        // Errors for single products are only logged. The products that were found are still
        // returned with success status.
        if (!productDetailsResult.errors.isEmpty()) {
            StringBuilder errorLog = new StringBuilder();
            for (ProductFetchError error : (List<ProductFetchError>) productDetailsResult.errors) {
                errorLog.append("\n").append(error.toString());
            }
            JoypleLogger.debug(TAG + "Failed to fetch products: " + errorLog);
        }

        // Fetched details are cached before they are returned, so handleBuyItemByGoogle can find
        // them by product id. Cached items come first in the list, then fetched ones.
        for (final GoogleProductDetails productDetails : (List<GoogleProductDetails>) productDetailsResult.products) {
            this.mAvailableItems.put(productDetails.productId, productDetails);
            try {
                itemDetails.add(new GoogleItemInfo(productDetails, isSubscription));
            } catch (Exception ignore) {
            }
        }
        ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = itemDetails;
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    private static void logMarketCountryCode(ResultCallback resultCallback, ExecutionRequest executionRequest, CountryCodeResult countryCodeResult) {
        int responseCode = executionRequest.responseCode;
        if (responseCode != 0) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = responseCode;
            iabResult.message = responseMessage;
            ResultDispatcher.dispatch(iabResult, resultCallback);
        } else if (countryCodeResult == null) {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = "";
            ResultDispatcher.dispatch(iabResult, resultCallback);
        } else {
            String countryCode = countryCodeResult.countryCode;
            JoypleLogger.debug("countryCode : " + countryCode);

            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = countryCode;
            ResultDispatcher.dispatch(iabResult, resultCallback);
        }
    }

    private void handleExternalPurchaseSaved(RequestItem requestItem, ResultCallback resultCallback, PurchaseItem purchaseItem, JoypleResult joypleResult) {
        if (!joypleResult.isSuccess) {
            int errorCode = joypleResult.errorCode;
            String errorMessage = joypleResult.errorMessage;
            JSONObject additionalInfo = joypleResult.errorData;

            // Only a terminal error removes the record, so any other failure can be retried with a
            // later buyItemWithExternalPayment call.
            if (BillingUtils.isTerminalError(errorCode)) {
                mExternalPaymentProductIDs.remove(requestItem.getProductId());
            }

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            resultCallback.onResult(ResultFormatter.toFailure(iabResult, errorCode, errorMessage, additionalInfo, iabResult));
        } else {
            StringBuilder sb = new StringBuilder();
            ResultDispatcher.logWithBuilder(TAG, "Google ExternalPurchase Save Recepit Success!", sb);

            // After a successful save the record is dropped, so the same purchase is not saved
            // twice.
            mExternalPaymentProductIDs.remove(requestItem.getProductId());

            ApiResult iabResult = new ApiResult();
            iabResult.status = 1;
            iabResult.data = purchaseItem;
            ResultDispatcher.dispatch(iabResult, resultCallback);
        }
    }

    private static void handleExternalBuyResult(ResultCallback resultCallback, RequestItem requestItem, JoypleResult joypleResult) {
        if (!joypleResult.isSuccess) {
            int errorCode = joypleResult.errorCode;
            String errorMessage = joypleResult.errorMessage;
            JSONObject additionalInfo = joypleResult.errorData;

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            resultCallback.onResult(ResultFormatter.toFailure(iabResult, errorCode, errorMessage, additionalInfo, iabResult));
            return;
        }

        JSONObject externalInfo = (JSONObject) joypleResult.data;
        if (externalInfo == null) {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = -500;
            iabResult.message = "No data returned from external browser.";
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        String paymentKey = externalInfo.optString("paymentKey");
        requestItem.setPaymentKey(paymentKey);
        final PurchaseItem purchaseItem = new GooglePurchase(requestItem);

        ApiResult iabResult = new ApiResult();
        iabResult.status = 1;
        iabResult.data = purchaseItem;
        ResultDispatcher.dispatch(iabResult, resultCallback);
    }

    /**
     * A null token is sent on as an empty string. The one-time code request is still made.
     */
    private void handleExternalTransactionToken(RequestItem requestItem, ResultCallback resultCallback, ExecutionRequest executionRequest, Token token) {
        String externalTransactionToken = "";
        if (token != null) {
            externalTransactionToken = token.value;
        }
        JoypleLogger.debug(TAG + "google exteral transactionToken : " + externalTransactionToken);

        requestItem.setExternalTransactionToken(externalTransactionToken);

        this.requestExternalOneTimeCode(requestItem, resultCallback);
    }

    /**
     * True when some browser package can open a Custom Tab.
     */
    private boolean isCustomTabsSupported(Activity activity) {
        if (CustomTabsHelper.findBrowserPackage(activity, Collections.emptyList(), false) == null) {
            JoypleLogger.debug("Custom Tab Not Support Browser");
            return false;
        }
        return true;
    }

    private void handleExternalPaymentAvailable(Runnable runnable, ExecutionRequest executionRequest, BillingProgramResult billingProgramResult) {
        mExternalPaymentAvailable = (executionRequest.responseCode == 0);
        JoypleLogger.debug(TAG + "External payment available : " + mExternalPaymentAvailable + " ( responseCode : " + executionRequest.responseCode + " )");
        runnable.run();
    }

    /**
     * The receipt is built from the purchase data stored by queryPurchasesAsync. Any exception
     * while building or sending it gives -611.
     */
    private void handleExternalPaymentPrepared(ResultCallback resultCallback, RequestItem requestItem, PurchaseRecord purchaseRecord, Activity activity, JoypleResult joypleResult) {
        if (!joypleResult.isSuccess) {
            int errorCode = joypleResult.errorCode;
            String errorMessage = joypleResult.errorMessage;
            JSONObject additionalInfo = joypleResult.errorData;

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            resultCallback.onResult(ResultFormatter.toFailure(iabResult, errorCode, errorMessage, additionalInfo, iabResult));
            return;
        }

        try {
            String externalPurchaseData = purchaseRecord.purchaseData;
            final GooglePurchase googlePurchase = new GooglePurchase(requestItem, requestItem.getItemType(), mMarketCountryCode, externalPurchaseData);

            requestSaveReceipt(activity, googlePurchase,
                    saveResult -> handleExternalPurchaseSaved(requestItem, resultCallback, googlePurchase, saveResult)
            );
        } catch (Exception e) {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = -611;
            iabResult.message = "Failed to parse external purchase data.";
            ResultDispatcher.dispatch(iabResult, resultCallback);
        }

    }

    private void handleStartIabService(ResultCallback resultCallback, JoypleResult joypleResult) {
        if (!joypleResult.isSuccess) {
            int errorCode = joypleResult.errorCode;
            String errorMessage = joypleResult.errorMessage;
            JSONObject additionalInfo = joypleResult.errorData;

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            resultCallback.onResult(ResultFormatter.toFailure(iabResult, errorCode, errorMessage, additionalInfo, iabResult));
            return;
        }

        GoogleBillingClient billingClient = (GoogleBillingClient) joypleResult.data;

        // auto-reconnect is set on every builder here, so a disconnect is only logged.
        billingClient.connect(new BillingSetupListener() {
            @Override
            public void onBillingSetupFinished(@NonNull ExecutionRequest executionRequest) {
                JoypleLogger.debug(TAG + "Setup finished. Response code: " + executionRequest.responseCode);

                int responseCode = executionRequest.responseCode;
                if (responseCode != resultOk) {
                    String debugMessage = "Google Error ( " + executionRequest.responseCode + " )";

                    ApiResult iabResult = new ApiResult();
                    iabResult.status = 0;
                    iabResult.errorCode = responseCode;
                    iabResult.message = debugMessage;
                    ResultDispatcher.dispatch(iabResult, resultCallback);
                    return;
                }

                // The client is stored only after setup succeeds, and this must come before
                // cacheExternalPaymentAvailable, which calls checkBillingProgram on
                // mBillingClient. If setup fails, the field keeps the previous client, which
                // startIabService has already disconnected.
                mBillingClient = billingClient;

                // The start result is sent only after mExternalPaymentAvailable is set. Every
                // branch of cacheExternalPaymentAvailable runs the runnable, so the caller always
                // gets the success result.
                cacheExternalPaymentAvailable(() -> {
                    ApiResult iabResult = new ApiResult();
                    iabResult.status = 1;
                    ResultDispatcher.dispatch(iabResult, resultCallback);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                JoypleLogger.debug(TAG + "Google Billing Disconnected. Auto-reconnection is active.");
            }
        });
    }

    private void buyItemByExternalPayment(Activity activity, RequestItem requestItem, ResultCallback resultCallback) {
        // The callback is stored in a static holder before any launch, so the result reaches the
        // latest caller. A second external payment replaces the first caller's callback.
        PurchaseHolder.externalPaymentCallback = joypleResult -> handleExternalBuyResult(resultCallback, requestItem, joypleResult);

        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            this.launchExternalPurchase(activity, mMarketPaymentConfig.getExternalPaymentLaunchType(), requestItem, resultCallback);
            return;
        }

        ExternalPaymentLaunchType launchType = mMarketPaymentConfig.getExternalPaymentLaunchType();

        int billingProgram = this.mBillingProgram;
        // Type 1 is used for the external browser launch and 2 for every other launch type.
        int marketPurchaseType = (launchType == ExternalPaymentLaunchType.EXTERNAL_BROWSER) ? 1 : 2;

        // In the buyItem flow this code is always set: handleExternalOneTimeCode stores a valid
        // code before it returns any mode other than IN_APP_ONLY, and every external branch needs
        // such a mode.
        String oneTimeCodeUrlString = requestItem.getExternalOneTimeCode().getUrl();
        Uri oneTimeCodeUrlUri = (oneTimeCodeUrlString == null ? null : Uri.parse(oneTimeCodeUrlString));

        if (billingProgram == 0) {
            DataStoreLog.error("Billing program is required.");
            return;
        }

        if (oneTimeCodeUrlUri == null) {
            DataStoreLog.error("URI must be set.");
            return;
        }

        if (oneTimeCodeUrlUri.getScheme() == null) {
            DataStoreLog.error("URI must have a scheme.");
            return;
        }

        DataSourceFactory request = new DataSourceFactory(marketPurchaseType, billingProgram, 8, oneTimeCodeUrlUri);

        GoogleBillingClient billingClient = this.mBillingClient;
        final ExternalLinkListener callback =
                billingResult -> handleExternalPaymentLaunch(resultCallback, activity, requestItem, billingResult);
        GoogleBillingClientImpl billingClientImpl = (GoogleBillingClientImpl) billingClient;
        if (activity == null) {
            DataStoreLog.error("Please provide a valid activity.");
            return;
        }
        // A failure to submit the task is sent to the listener through onLaunchFailed, so
        // resultCallback still gets a result.
        try {
            BuyTask inNetBillingProgramsConfig = new BuyTask(billingClientImpl, callback, request, activity);
            ActionRunnable offerDetailsApiResult = new ActionRunnable(billingClientImpl, false, callback, 12);
            billingClientImpl.submit(inNetBillingProgramsConfig, offerDetailsApiResult, billingClientImpl.getHandler());
        } catch (Exception e) {
            billingClientImpl.onLaunchFailed(callback, billingClientImpl.getErrorResult(), zzjd.SERVICE_CALL_EXCEPTION, e);
        }
    }

    private void buyItemBySelectUI(Activity activity, RequestItem requestItem, ResultCallback resultCallback) {
        // A registered custom UI provider takes over the chooser. Otherwise the built-in
        // PaymentSelectActivity is started.
        AuthCallbackWrapper authCallbackWrapper = (AuthCallbackWrapper) CustomUiHolder.instance.uiProvider;
        if (authCallbackWrapper != null) {
            PaymentUiController controller = new PaymentUiController(requestItem,
                    event -> handlePaymentUiEvent(resultCallback, activity, requestItem, event));
            BillingPlugin.showPaymentSelect(authCallbackWrapper.handler, controller);
            return;
        }

        PurchaseRequest purchaseRequest = requestItem.getPurchaseRequest();

        Intent intent = new Intent(activity, PaymentSelectActivity.class);
        intent.putExtra("product_name", purchaseRequest.productName);
        intent.putExtra("product_price", requestItem.getProductDisplayPrice());
        intent.putExtra("external_benefit_badge", purchaseRequest.benefitBadge);
        intent.putExtra("external_benefit_description", purchaseRequest.benefitDescription);

        JoypleProxyActivity.startForResult(
                activity,
                intent,
                new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        ApiResult iabResult;
                        // Result code 15022 means the chooser itself failed. Its error code
                        // defaults to -500 and its message to an empty string.
                        if (resultCode == 15022) {
                            int errorCode = data.getIntExtra("error_code", -500);
                            String errorMessage = data.getStringExtra("error_msg");

                            iabResult = new ApiResult();
                            iabResult.status = 0;
                            iabResult.errorCode = errorCode;
                            iabResult.message = errorMessage == null ? "" : errorMessage;
                            ResultDispatcher.dispatch(iabResult, resultCallback);
                            return;
                        }

                        String paymentUiEventName = data.getStringExtra("payment_ui_event");

                        // The event name is matched case-insensitively. A missing or unknown name
                        // counts as a cancel.
                        PaymentUiEvent event = null;
                        for (PaymentUiEvent value : PaymentUiEvent.values()) {
                            if (StringsKt.equals(value.name(), paymentUiEventName, true)) {
                                event = value;
                                break;
                            }
                        }

                        if (event == null) {
                            event = PaymentUiEvent.CANCEL;
                        }

                        // Event ordinals: 0 = in-app purchase, 1 = external payment, 2 = cancel.
                        switch (event.ordinal()) {
                            case 1:
                                buyItemByExternalPayment(activity, requestItem, resultCallback);
                                break;
                            case 0:
                                buyItemByGoogle(activity, requestItem, resultCallback);
                                break;
                            case 2:
                                iabResult = new ApiResult();
                                iabResult.status = 0;
                                iabResult.errorCode = -501;
                                iabResult.message = "User canceled.";
                                ResultDispatcher.dispatch(iabResult, resultCallback);
                                break;
                        }
                    }
                }
        );
    }

    private void handlePaymentUiEvent(ResultCallback resultCallback, Activity activity, RequestItem requestItem, PaymentUiEvent event) {
        // Event ordinals: 0 = in-app purchase, 1 = external payment, 2 = cancel.
        switch (event.ordinal()) {
            case 0:
                buyItemByGoogle(activity, requestItem, resultCallback);
                return;
            case 1:
                buyItemByExternalPayment(activity, requestItem, resultCallback);
                return;
            case 2:
                ApiResult iabResult = new ApiResult();
                iabResult.status = 0;
                iabResult.errorCode = -501;
                iabResult.message = "User canceled.";
                ResultDispatcher.dispatch(iabResult, resultCallback);
                return;
            default:
                return;
        }
    }

    private void buyItemByGoogle(Activity activity, RequestItem requestItem, ResultCallback resultCallback) {
        requestPaymentToken(activity, requestItem,
                joypleResult -> handleBuyItemByGoogle(resultCallback, requestItem, activity, joypleResult));
    }

    private void handleBuyItem(boolean isExternalPayment, ResultCallback callback, Activity activity, RequestItem requestItem, JoypleResult joypleResult) {
        // A null mode is treated as IN_APP_ONLY.
        PaymentMethodModeType paymentMethodModeType = joypleResult.data != null ? (PaymentMethodModeType) joypleResult.data : PaymentMethodModeType.IN_APP_ONLY;

        if (isExternalPayment) {
            // A forced external payment that resolves to IN_APP_ONLY fails with -3124. It never
            // falls back to Play billing.
            if (paymentMethodModeType == PaymentMethodModeType.IN_APP_ONLY) {
                JoypleLogger.debug(TAG + "External payment is forced but not available.");
                ApiResult iabResult = new ApiResult();
                iabResult.status = 0;
                iabResult.errorCode = -3124;
                iabResult.message = "External payment is not available for this user or product.";
                ResultDispatcher.dispatch(iabResult, callback);
                return;
            }
            JoypleLogger.debug(TAG + "External payment is forced. Payment Method Mode Type : " + paymentMethodModeType);
            buyItemByExternalPayment(activity, requestItem, callback);
        } else {
            switch (paymentMethodModeType) {
                case EXTERNAL_ONLY:
                    ResultDispatcher.logWithBuilder(TAG, "Payment Method Mode Type : EXTERNAL_ONLY", new StringBuilder());
                    buyItemByExternalPayment(activity, requestItem, callback);
                    return;
                case IN_APP_ONLY:
                    ResultDispatcher.logWithBuilder(TAG, "Payment Method Mode Type : IN_APP_ONLY", new StringBuilder());
                    buyItemByGoogle(activity, requestItem, callback);
                    return;
                // Both methods are allowed, so the user picks one in the payment chooser.
                case IN_APP_AND_EXTERNAL:
                    ResultDispatcher.logWithBuilder(TAG, "Payment Method Mode Type : IN_APP_AND_EXTERNAL", new StringBuilder());
                    buyItemBySelectUI(activity, requestItem, callback);
            }
        }
    }

    private void handleBuyItemByGoogle(ResultCallback resultCallback, RequestItem requestItem, Activity activity, JoypleResult joypleResult) {
        if (!joypleResult.isSuccess) {
            int errorCode = joypleResult.errorCode;
            String errorMessage = joypleResult.errorMessage;
            JSONObject additionalInfo = joypleResult.errorData;

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            resultCallback.onResult(ResultFormatter.toFailure(iabResult, errorCode, errorMessage, additionalInfo, iabResult));
            return;
        }

        GoogleProductDetails productDetails = this.mAvailableItems.get(requestItem.getProductId());
        boolean isSubscription = requestItem.isSubscription();

        final ArrayList<GoogleProductDetailsParams> productDetailList =
                createProductDetailsParams(isSubscription, productDetails);

        final ArrayList<GoogleProductDetailsParams> productParamsList = new ArrayList<>(productDetailList);
        String userKey = requestItem.getUserKey();
        String paymentToken = requestItem.getPaymentKey();

        // createProductDetailsParams builds at most one entry, so this list holds one product.
        if (productParamsList.isEmpty()) {
            DataStoreLog.error("Details of the products must be provided.");
            return;
        }

        for (final GoogleProductDetailsParams params : productParamsList) {
            if (params == null) {
                DataStoreLog.error("ProductDetailsParams cannot be null.");
                return;
            }
        }

        final GoogleBillingFlowParams params = new GoogleBillingFlowParams();

        // True only when the first product's details JSON has a non-empty "packageName".
        boolean isSubscriptionBuy = !productParamsList.isEmpty() &&
                !productParamsList.get(0).details.json.optString("packageName").isEmpty();

        params.hasPackageName = isSubscriptionBuy;
        // The user key goes in as the account id and the payment key as the profile id.
        // onPurchasesUpdated reads the profile id back to track pending purchases.
        params.accountId = userKey;
        params.profileId = paymentToken;

        // No old purchase or original transaction is passed, so this check never fails.
        boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean isExternalIdMissing = TextUtils.isEmpty(null);

        if (hasOldPurchaseInfo && !isExternalIdMissing) {
            DataStoreLog.error("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            return;
        }

        params.updateParams = new ExtraParams(6);
        params.extraItems = new ArrayList<>();
        params.productParams = zzbw.zzj(productParamsList);

        ExecutionRequest result = this.mBillingClient.launchBillingFlow(activity, params);
        int responseCode = result.responseCode;
        if (responseCode != 0) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = responseCode;
            iabResult.message = responseMessage;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        // The request and callback are stored only after Play accepts the launch. A failed launch
        // reports through resultCallback at once and leaves no callback behind for
        // onPurchasesUpdated. Only one Play purchase is tracked at a time; a second launch
        // replaces the first.
        this.mRequestItem = requestItem;
        this.mPurchaseCallback = resultCallback;
    }

    private void launchExternalPurchase(Activity activity, ExternalPaymentLaunchType externalPaymentLaunchType, RequestItem requestItem, ResultCallback resultCallback) {
        // A browser cannot report the payment outcome. So any return from it is reported as -3123,
        // and the user is told to check their payment history.
        if (externalPaymentLaunchType == ExternalPaymentLaunchType.EXTERNAL_BROWSER) {
            String externalConfig = requestItem.getExternalOneTimeCode().getUrl();

            Uri parseConfig = (externalConfig == null) ? null : Uri.parse(externalConfig);
            Intent intent = new Intent("android.intent.action.VIEW", parseConfig);
            JoypleProxyActivity.startForResult(activity, intent, new ActivityResultListener() {
                @Override
                public void onActivityResult(int i, int i2, Intent intent) {
                    ApiResult iabResult = new ApiResult();
                    iabResult.status = 0;
                    iabResult.errorCode = -3123;
                    iabResult.message = "Payment confirmation incomplete. Returning without clicking 'Confirm' may delay the update. Please check your payment history in a moment.";
                    ResultDispatcher.dispatch(iabResult, resultCallback);
                }
            });
        } else {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("joyple_webview_url", requestItem.getExternalOneTimeCode().getUrl());
                int i = MarketWebViewActivity.REQUEST_CODE;
                Intent intent2 = new Intent(activity, MarketWebViewActivity.class).putExtras(bundle);
                JoypleProxyActivity.startForResult(activity, intent2, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A result code other than 1 can still carry a payment key in its extras.
                        // The key is accepted only if it is in the user's key list on the server.
                        // An empty result counts as a cancel.
                        if (resultCode != 1) {
                            if (data == null || data.getExtras() == null) {
                                ApiResult iabResult = new ApiResult();
                                iabResult.status = 0;
                                iabResult.errorCode = -501;
                                iabResult.message = "User canceled.";
                                ResultDispatcher.dispatch(iabResult, resultCallback);
                                return;
                            }

                            final Bundle extras = data.getExtras();

                            String serverKey = ServerConfig.key;
                            String userKey = AppSettings.instance.getUserKey();

                            BillingUrls.requestPaymentKeys(
                                    userKey,
                                    new ResultCallback() {
                                        @Override
                                        public final void onResult(JoypleResult result) {
                                            if (result.isSuccess) {
                                                String payLoadPaymentKey = extras.getString("payment_key");
                                                String responsePaymentKey = ((JSONObject) result.data).optString("payment_key");
                                                List<String> myPaymentKeyList = BillingUtils.splitKeys(responsePaymentKey);

                                                ApiResult iabResult;
                                                // A key missing from the server list is reported as
                                                // a user cancel, not as an error.
                                                if (myPaymentKeyList.contains(payLoadPaymentKey)) {
                                                    requestItem.setPaymentKey(payLoadPaymentKey);
                                                    GooglePurchase googlePurchase = new GooglePurchase(requestItem);
                                                    iabResult = new ApiResult();
                                                    iabResult.status = 1;
                                                    iabResult.data = googlePurchase;
                                                    ResultDispatcher.dispatch(iabResult, resultCallback);
                                                    return;
                                                } else {
                                                    iabResult = new ApiResult();
                                                    iabResult.status = 0;
                                                    iabResult.errorCode = -501;
                                                    iabResult.message = "User canceled.";
                                                    ResultDispatcher.dispatch(iabResult, resultCallback);
                                                    return;
                                                }
                                            }

                                            // This is reached only when the key request fails, and
                                            // it is also reported as a user cancel.
                                            ApiResult iabResult = new ApiResult();
                                            iabResult.status = 0;
                                            iabResult.errorCode = -501;
                                            iabResult.message = "User canceled.";
                                            ResultDispatcher.dispatch(iabResult, resultCallback);
                                        }
                                    }
                            );
                            return;
                        }

                        if (data == null || data.getExtras() == null) {
                            return;
                        }

                        Bundle extras = data.getExtras();
                        // The web view reports failure through the extras "success", "error_code"
                        // and "error_type". A missing error type becomes an empty message.
                        if (!extras.getBoolean("success")) {
                            int errorCode = extras.getInt("error_code");
                            String errorType = extras.getString("error_type");
                            errorType = (errorType == null) ? "" : errorType;

                            ApiResult iabResult = new ApiResult();
                            iabResult.status = 0;
                            iabResult.errorCode = errorCode;
                            iabResult.message = errorType;
                            ResultDispatcher.dispatch(iabResult, resultCallback);
                            return;
                        }

                        String paymentKey = extras.getString("payment_key");

                        verifyPaymentKey(requestItem, paymentKey, resultCallback);
                    }
                });
            } catch (Exception e) {
                String message = e.getMessage();
                ApiResult iabResult = new ApiResult();
                iabResult.status = 0;
                iabResult.errorCode = -500;
                iabResult.message = (message == null) ? "" : message;
                ResultDispatcher.dispatch(iabResult, resultCallback);
            }
        }
    }

    /**
     * Confirms that the payment key returned by the web view belongs to this user before building
     * a purchase. A null key, a failed request, or a key missing from the server list all give
     * -501.
     */
    private static void verifyPaymentKey(RequestItem requestItem, String paymentKey, ResultCallback resultCallback) {
        String userKey = AppSettings.instance.getUserKey();
        BillingUrls.requestPaymentKeys(userKey, result -> {
            if (result.isSuccess && result.data != null && paymentKey != null) {
                String responsePaymentKey = ((JSONObject) result.data).optString("payment_key");
                List<String> myPaymentKeyList = BillingUtils.splitKeys(responsePaymentKey);
                if (myPaymentKeyList.contains(paymentKey)) {
                    requestItem.setPaymentKey(paymentKey);
                    GooglePurchase googlePurchase = new GooglePurchase(requestItem);
                    ApiResult iabResult = new ApiResult();
                    iabResult.status = 1;
                    iabResult.data = googlePurchase;
                    ResultDispatcher.dispatch(iabResult, resultCallback);
                    return;
                }
            }

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = -501;
            iabResult.message = "User canceled.";
            ResultDispatcher.dispatch(iabResult, resultCallback);
        });
    }

    private void handleExternalPaymentLaunch(ResultCallback resultCallback, Activity activity, RequestItem requestItem, ExecutionRequest executionRequest) {
        int responseCode = executionRequest.responseCode;
        if (responseCode != 0) {
            // Play's cancel code 1 is mapped to -501, the same as in onPurchasesUpdated.
            int errorCode = responseCode == 1 ? -501 : responseCode;
            String errorMessage = "Google Error ( " + executionRequest + " )";

            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = errorCode;
            iabResult.message = errorMessage;
            ResultDispatcher.dispatch(iabResult, resultCallback);
            return;
        }

        JoypleLogger.debug("External payment launched successfully.");

        // For the in-app web view the payment continues in MarketWebViewActivity. For the browser,
        // Play has already opened the link, so the caller gets -3123 and the purchase is confirmed
        // later.
        if (mMarketPaymentConfig.getExternalPaymentLaunchType() == ExternalPaymentLaunchType.IN_APP_WEBVIEW) {
            launchExternalPurchase(activity, ExternalPaymentLaunchType.IN_APP_WEBVIEW, requestItem, resultCallback);
        } else {
            ApiResult iabResult = new ApiResult();
            iabResult.status = 0;
            iabResult.errorCode = -3123;
            iabResult.message = "Payment confirmation incomplete. Returning without clicking 'Confirm' may delay the update. Please check your payment history in a moment.";
            ResultDispatcher.dispatch(iabResult, resultCallback);
        }
    }

    private static void logAcknowledgeResult(PurchaseItem purchaseItem, ExecutionRequest executionRequest) {

        if (executionRequest.responseCode != 0) {
            JoypleLogger.info(TAG + "Google Error ( " + executionRequest.responseCode + " )");
        }
        JoypleLogger.info(TAG + "Successful acknowledge of productId : " + purchaseItem.getProductId());
    }

    private static void logConsumeResult(PurchaseItem purchaseItem, ExecutionRequest executionRequest, String token) {

        if (executionRequest.responseCode != 0) {
            JoypleLogger.info(TAG + "Google Error ( " + executionRequest.responseCode + " )");
        }

        JoypleLogger.info(TAG + "Successful consume of productId : " + purchaseItem.getProductId());
    }

    /**
     * The one-time offer token is used when there is one. For subscriptions, the first offer's
     * token replaces it, and an empty subscription token returns null.
     */
    private static ArrayList<GoogleProductDetailsParams> createProductDetailsParams(boolean isSubscription, GoogleProductDetails productDetails) {
        ProductParamsBuilder builder = new ProductParamsBuilder(5, '\0');

        builder.details = productDetails;

        if (productDetails.getOneTimeOffer() != null) {
            String offerToken = productDetails.getOneTimeOffer().offerToken;
            if (offerToken != null) {
                builder.offerToken = offerToken;
            }
        }

        if (isSubscription) {
            List<ProductOffer> offerDetails = productDetails.offerDetails;
            if (offerDetails != null && !offerDetails.isEmpty()) {
                String subscriptionToken = offerDetails.get(0).offerToken;
                if (TextUtils.isEmpty(subscriptionToken)) {
                    DataStoreLog.error("offerToken can not be empty");
                    return null;
                }

                builder.offerToken = subscriptionToken;
            }
        }

        ArrayList<GoogleProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        zzbj.zzc(builder.details, "ProductDetails is required for constructing ProductDetailsParams.");
        productDetailsParamsList.add(new GoogleProductDetailsParams(builder));

        return productDetailsParamsList;
    }
}
