/*
 * Runs in-app purchases on the Play Billing library, choosing per purchase between the store's
 * purchase flow, an external payment page and a selection screen. startIabService fetches the
 * store country code on a second client, loads the payment config, builds and connects the main
 * client with the billing program that config selects, then caches external payment availability.
 * buyItem resolves a payment method mode and routes to buyItemByGoogle, buyItemByExternalPayment
 * or buyItemBySelectUI. A store purchase completes later in onPurchasesUpdated, matched against
 * the one request item and callback held in fields. requestPurchase blocks on latches to collect
 * owned purchases; ones without a payment key become external records.
 */
package com.galvano.platform.billing.pg.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramAvailabilityDetails;
import com.android.billingclient.api.BillingProgramReportingDetails;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.EnableBillingProgramParams;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.LaunchExternalLinkParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.billing.PaymentManager;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.ExternalExposureType;
import com.galvano.platform.billing.model.ExternalOneTimeCode;
import com.galvano.platform.billing.model.ExternalPaymentLaunchType;
import com.galvano.platform.billing.model.ExternalPurchase;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.MarketPaymentConfig;
import com.galvano.platform.billing.model.PaymentMethodModeType;
import com.galvano.platform.billing.pg.google.model.GoogleItemInfo;
import com.galvano.platform.billing.pg.google.model.GooglePurchase;
import com.galvano.platform.billing.pg.google.model.GoogleRequestItem;
import com.galvano.platform.billing.service.ReceiptIabService;
import com.galvano.platform.billing.ui.select.PaymentSelectActivity;
import com.galvano.platform.billing.ui.select.event.IPaymentUIHandler;
import com.galvano.platform.billing.ui.select.event.PaymentUIController;
import com.galvano.platform.billing.ui.select.event.PaymentUIEvent;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.JoypleServerService;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.model.MarketWebViewActivity;
import com.galvano.platform.unity.plugin.BillingPlugin;
import com.galvano.platform.user.JoypleGameCharacter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabService extends ReceiptIabService implements PurchasesUpdatedListener {
    /**
     * Product details by product id. handleItemDetails adds entries, and requestItemDetails and
     * handleBuyItemByGoogle read them. No method here removes one, so details survive restarts of
     * the service. A product must be fetched into this map before handleBuyItemByGoogle can launch
     * its purchase flow.
     */
    private final HashMap<String, ProductDetails> mAvailableItems;
    /**
     * The connected main client. handleStartIabService assigns it only once its setup reports OK,
     * so it is null until the first successful start and methods that call the billing library
     * through it need that start first; after a failed restart it keeps the previous client.
     */
    BillingClient mBillingClient;
    /**
     * Client used only to read the store country code in reqeustMarketPaymentConfig. It is built
     * on first use and then reused by every later start, and its purchase listener does nothing.
     */
    BillingClient mBillingClientCountryCode;
    /**
     * Billing program picked in handleBillingClientConfig from the external exposure type.
     * startIabService resets it to 0, and it stays 0 when the config selects no program, the
     * market API is off or BillingConfig's getUseJoypleBillingConfig is false.
     */
    int mBillingProgram;
    /**
     * Store country code, "" until handleMarketCountryCode succeeds; it is stamped into every
     * request item and purchase this class creates.
     */
    String mMarketCountryCode;
    /**
     * Payment config from the local test override or the server. It is DEFAULT after construction,
     * again at the start of each startIabService, and whenever loading fails, so the mode, launch
     * type and market API decisions then use DEFAULT's values.
     */
    private MarketPaymentConfig mMarketPaymentConfig;
    /**
     * Profile ids (the payment keys) of purchases reported as pending, added by onPurchasesUpdated
     * and handlePurchasesQueried; onPurchasesUpdated checks it to tell a completed pending
     * purchase from a new one. The list may hold the same id more than once.
     */
    private final List<String> mPendingPurchases;
    /**
     * Callback of the store purchase flow in progress, paired with mRequestItem. Both are set only
     * after launchBillingFlow returns OK and are cleared together once onPurchasesUpdated delivers
     * a result, so a second launch before then replaces the first caller's callback.
     */
    private IJoypleResultCallback<APurchase> mPurchaseCallback;
    /**
     * Request item of that flow; onPurchasesUpdated only accepts a purchase whose product id
     * equals this item's.
     */
    private ARequestItem mRequestItem;
    /**
     * External purchase records keyed by product id, built by handlePurchasesQueried from owned
     * purchases with an empty payment key. buyItemWithExternalPayment looks records up, and
     * handleExternalPurchaseSaved removes one after its receipt is saved.
     */
    private final HashMap<String, ExternalPurchase> mExternalPaymentProductIDs;
    /**
     * Cached by cacheExternalPaymentAvailable when the main client connects; false from
     * construction and from the start of every startIabService.
     */
    private boolean mExternalPaymentAvailable;

    private static final String TAG = JoypleUtil.GetClassTagName(GoogleIabService.class);

    /**
     * The latest external payment's callback, for a result that comes back from outside the
     * purchase flow ({"paymentKey": ...}).
     */
    public static IJoypleResultCallback<JSONObject> externalPaymentCallback;
    /**
     * Compared with the setup response code in handleStartIabService; 0 is the value of
     * BillingClient.BillingResponseCode.OK.
     */
    public static final int resultOk = 0;

    /**
     * Starts with empty caches, no client and the DEFAULT config; nothing talks to the billing
     * library until startIabService.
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

    /**
     * Entry point for a purchase. A forced external payment needs a current game character with a
     * non-empty id, checked before anything asynchronous: no character and a null id both become
     * "" and fail with -3125. Otherwise the payment method mode is resolved asynchronously and
     * handleBuyItem routes the purchase, reporting to the callback named dataStoreGame.
     */
    @Override
    public void buyItem(final Activity activity, final ARequestItem requestItem, final JSONObject jsonObject, final IJoypleResultCallback<APurchase> dataStoreGame) {
        final boolean externalPaymentForced = requestItem.getPurchaseRequest().isExternalPaymentForced();
        if (externalPaymentForced) {
            JoypleGameCharacter characterInfo = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
            String characterUID = "";
            if (characterInfo != null) {
                characterUID = characterInfo.getCharacterId();
                if (characterUID == null) {
                    characterUID = "";
                }
            }
            if (characterUID.isEmpty()) {
                JoypleLogger.debug(TAG + "External payment is forced but game character info is empty.");
                dataStoreGame.onResult(JoypleResult.GetFailResult(-3125, "Game character info is required for external payment."));
                return;
            }
        }

        // The forced flag is read once above and captured, so handleBuyItem routes by the value
        // the request had when buyItem was called.
        this.requestPaymentMethodModeType(requestItem,
            joypleResult -> handleBuyItem(externalPaymentForced, dataStoreGame, activity, requestItem, joypleResult)
        );
    }

    /**
     * Resolves the payment method mode in steps: an IN_APP_ONLY config answers at once; with the
     * market API off, only the server's one-time code decides; otherwise the library is asked
     * whether mBillingProgram is available, and handlePaymentMethodModeType then fetches the
     * external transaction token and the one-time code. Example: config IN_APP_AND_EXTERNAL with
     * the market API on and the program available goes through token, then code, and returns
     * IN_APP_AND_EXTERNAL when the code is valid.
     */
    private void requestPaymentMethodModeType(ARequestItem requestItem, IJoypleResultCallback<PaymentMethodModeType> resultCallback) {
        final PaymentMethodModeType paymentMethodModeType = this.mMarketPaymentConfig.getPaymentMethodModeType();

        if (paymentMethodModeType == PaymentMethodModeType.IN_APP_ONLY) {
            resultCallback.onResult(JoypleResult.GetSuccessResult(paymentMethodModeType));
            return;
        }

        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            this.requestExternalOneTimeCode(requestItem, resultCallback);
            return;
        }

        this.mBillingClient.isBillingProgramAvailableAsync(this.mBillingProgram,
                (billingResult, billingProgramResult) -> handlePaymentMethodModeType(resultCallback, requestItem, billingResult, billingProgramResult));
    }

    /**
     * Completes an external purchase found by requestPurchase. The record is looked up by the
     * product id inside purchaseRequest, while the request item is built with the productId
     * argument. Without a record it fails with -3524, for example when no purchase query has
     * stored one or the record was removed after a saved receipt. A payment token is requested
     * first and the receipt is saved in handleExternalPaymentPrepared.
     */
    @Override
    public void buyItemWithExternalPayment(final Activity activity, String productId, PurchaseRequest purchaseRequest, final IJoypleResultCallback<APurchase> callback) {
        final ExternalPurchase purchaseRecord = this.findExternalPayment(purchaseRequest.getProductId());

        if (purchaseRecord == null) {
            String errorMsg = "No external billing list for productId : " + purchaseRequest.getProductId();
            callback.onResult(JoypleResult.GetFailResult(-3524, errorMsg));
            return;
        }

        // The request is rebuilt from the record: a record of item type "subs" makes it a
        // subscription, any other type a one-time product, and its package kind is set to "0".
        PurchaseRequest modifiedRequest = PurchaseRequest.builder(purchaseRequest)
                .isSubscription(Objects.equals(purchaseRecord.getItemType(), "subs"))
                .packageKind("0")
                .build();

        final GoogleRequestItem googleRequestItem = new GoogleRequestItem(productId, this.mMarketCountryCode, modifiedRequest);

        this.requestPaymentToken(activity, googleRequestItem,
                joypleResult -> handleExternalPaymentPrepared(callback, googleRequestItem, purchaseRecord, activity, joypleResult));
    }

    /**
     * Scans every record and compares each record's own product id with the argument, so the map
     * key is not consulted. It returns the first match in the map's iteration order, or null;
     * productId must be non-null, since equals is called on it.
     */
    private ExternalPurchase findExternalPayment(final String productId) {
        final ArrayList<ExternalPurchase> purchaseRecordValues = new ArrayList<>(this.mExternalPaymentProductIDs.values());

        for (final ExternalPurchase pr : purchaseRecordValues) {
            if (productId.equals(pr.getProductId())) {
                return pr;
            }
        }
        return null;
    }

    /**
     * "inapp" purchases are consumed, which lets the product be bought again; every other item
     * type is only acknowledged. Both calls need a connected mBillingClient, and their outcome is
     * only logged, so the caller learns nothing about a failure.
     */
    @Override
    public void consume(final APurchase purchaseItem) {
        // The builders refuse a missing token ("Purchase token must be set").
        if (purchaseItem.getItemType().equals("inapp")) {
            final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseItem.getToken()).build();
            this.mBillingClient.consumeAsync(consumeParams,
                    (billingResult, purchaseToken) -> logConsumeResult(purchaseItem, billingResult, purchaseToken));
        } else {
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseItem.getToken()).build();
            this.mBillingClient.acknowledgePurchase(acknowledgeParams,
                    billingResult -> logAcknowledgeResult(purchaseItem, billingResult));
        }
    }

    /**
     * The item carries the current country code, which is "" while the country lookup at start has
     * not succeeded.
     */
    @Override
    public ARequestItem createRequestItem(final String productId, final PurchaseRequest purchaseRequest) {
        return new GoogleRequestItem(productId, this.mMarketCountryCode, purchaseRequest);
    }

    /**
     * Returns the answer cached when the main client connected rather than a fresh query; it reads
     * false from the start of a restart until the new connection is set up.
     */
    @Override
    public boolean isExternalPaymentAvailable() {
        return this.mExternalPaymentAvailable;
    }

    /**
     * Purchase listener of the main client, receiving the result of the flow launched by
     * handleBuyItemByGoogle as well as updates that arrive outside any flow. A non-OK code fails
     * the held callback and ends the flow; an OK update is matched against either the pending list
     * or the held request item.
     */
    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult,
                                   @Nullable final List<Purchase> purchases) {
        JoypleLogger.debug(TAG + "Google Billing New Flow");

        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String message = "Google Error ( " + responseCode + " )";

            switch (responseCode) {
                case BillingClient.BillingResponseCode.USER_CANCELED: {
                    JoypleLogger.verbose(TAG + "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                    message = "User canceled.";

                    // Only cancellation is remapped: USER_CANCELED reaches the callback as -501
                    // with "User canceled.", while any other code, say 6, reaches it unchanged as
                    // 6 with the message "Google Error ( 6 )".
                    responseCode = -501;
                    break;
                }
                default: {
                    JoypleLogger.warn(TAG + "onPurchasesUpdated() got unknown resultCode: " + responseCode);
                    break;
                }
            }

            if (this.mPurchaseCallback != null) {
                this.mPurchaseCallback.onResult(JoypleResult.GetFailResult(responseCode, message));
            }

            // Clearing both fields ends the flow, so later updates cannot call this callback a
            // second time.
            this.mRequestItem = null;
            this.mPurchaseCallback = null;
            return;
        }

        // An OK update without purchases leaves the held flow in place, so its callback keeps
        // waiting for a later update.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        try {
            // Only the first purchase of the update is examined; any others in the list are
            // ignored.
            Purchase purchase = purchases.get(0);
            String originalJson = purchase.toString();
            String purchaseData = purchase.getOriginalJson();
            JSONObject jsonObject = new JSONObject(purchaseData);
            JoypleLogger.warn(TAG + "purchase data " + originalJson);
            // The same purchase JSON is parsed twice: json supplies the product id and jsonObject
            // the other fields, while originalJson only feeds the log line.
            JSONObject json = new JSONObject(purchaseData);
            String productId = json.optString("productId");

            String obfuscatedAccountId = jsonObject.optString("obfuscatedAccountId");
            String obfuscatedProfileId = jsonObject.optString("obfuscatedProfileId");

            // The profile id carries the payment key (see handleBuyItemByGoogle).
            String googleAccountInfo;
            if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                googleAccountInfo = null;
            } else {
                googleAccountInfo = obfuscatedProfileId;
            }

            // A profile id already in the pending list means this update completes an earlier
            // pending purchase. When it is now PURCHASED it is only logged and the held flow is
            // left untouched; in any other state the update falls through and nothing happens.
            if (googleAccountInfo != null && this.mPendingPurchases.contains(googleAccountInfo)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String orderId = jsonObject.optString("orderId");
                    orderId = TextUtils.isEmpty(orderId) ? null : orderId;
                    this.mPendingPurchases.remove(orderId);

                    JoypleLogger.debug(TAG + "pending purchase completed");
                    return;
                }
            } else {
                // Otherwise the update counts only when a flow is held and its product id matches;
                // updates for other products, or with no flow held, are dropped without any
                // callback.
                if (this.mRequestItem != null && this.mRequestItem.getProductId().equals(productId)) {
                    // A pending purchase fails the caller with -3522 and ends the flow, but its
                    // profile id is recorded so the later PURCHASED update lands in the branch
                    // above instead of being matched as a new flow.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        if (googleAccountInfo != null) {
                            this.mPendingPurchases.add(googleAccountInfo);
                        }

                        if (this.mPurchaseCallback != null) {
                            this.mPurchaseCallback.onResult(JoypleResult.GetFailResult(-3522, "Pending Purchase!!"));
                        }

                        this.mRequestItem = null;
                        this.mPurchaseCallback = null;
                        return;
                    }

                    // The purchase takes its item type from the held request item, not from the
                    // update, and the country code current at this moment.
                    final APurchase purchaseItem = new GooglePurchase(null, this.mRequestItem.getItemType(), this.mMarketCountryCode, purchaseData);
                    // The request item is attached only when the payment key or the user key comes
                    // out empty from the purchase data.
                    if (TextUtils.isEmpty(purchaseItem.getPaymentKey()) || TextUtils.isEmpty(purchaseItem.getUserKey())) {
                        purchaseItem.setRequestItem(this.mRequestItem);
                    }

                    if (this.mPurchaseCallback != null) {
                        this.mPurchaseCallback.onResult(JoypleResult.GetSuccessResult(purchaseItem));
                    }

                    this.mRequestItem = null;
                    this.mPurchaseCallback = null;
                    return;
                }
            }

        } catch (JSONException e) {
            // A purchase whose JSON cannot be parsed fails the held callback with -3502 and ends
            // the flow, just as an error code would.
            JoypleLogger.error(TAG + "Failed to parse purchase data." + '\n' + e);

            if (this.mPurchaseCallback != null) {
                this.mPurchaseCallback.onResult(JoypleResult.GetFailResult(-3502, "Failed to parse purchase data."));
            }

            this.mRequestItem = null;
            this.mPurchaseCallback = null;
        }
    }

    /**
     * Returns details for productIds, serving cached ones and querying the library only for the
     * rest, all with one product type taken from isSubscription. Example: ids [a, b, c] with b
     * cached queries a and c and returns b first, then a and c in the library's order. An empty
     * productIds list, or a fully cached one, succeeds at once without a library call. Details
     * whose GoogleItemInfo constructor throws are left out silently.
     */
    @Override
    public void requestItemDetails(final boolean isSubscription, final List<String> productIds, final IJoypleResultCallback<List<AItemInfo>> resultCallback) {
        final ArrayList<AItemInfo> itemDetails = new ArrayList<>();
        final List<String> missingProductIds = new ArrayList<>();
        for (final String productId : productIds) {
            // The cache is keyed by product id only, so a cached entry is served even when it was
            // fetched with the other product type.
            if (this.mAvailableItems.containsKey(productId)) {
                try {
                    final ProductDetails productDetail = this.mAvailableItems.get(productId);
                    itemDetails.add(new GoogleItemInfo(productDetail, isSubscription));
                } catch (Exception ignore) {
                }
                continue;
            } else {
                missingProductIds.add(productId);
            }

        }
        if (missingProductIds.isEmpty()) {
            resultCallback.onResult(JoypleResult.GetSuccessResult(itemDetails));

            return;
        }
        String productType = isSubscription ? "subs" : "inapp";
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : missingProductIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
            );
        }

        // The builder refuses an empty list ("Product list must be set to a non empty list.").
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        this.mBillingClient.queryProductDetailsAsync(
                params,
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
     * Queries the main client for the country code and reports it through logMarketCountryCode;
     * unlike the lookup at start, it leaves mMarketCountryCode unchanged.
     */
    @Override
    public void requestMarketCountryCode(final IJoypleResultCallback<String> resultCallback) {
        // The library schedules the request with its own timeout and reports a failure to the
        // listener when it cannot be scheduled.
        this.mBillingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(),
                (billingResult, countryCodeResult) -> logMarketCountryCode(resultCallback, billingResult, countryCodeResult));
    }

    /**
     * Collects owned purchases synchronously: each queryPurchasesAsync call blocks the calling
     * thread until its callback counts its latch down, "inapp" first, then "subs". Each collected
     * purchase that needs payment key info then waits, one at a time, for the server's answer.
     * Because of these waits, the calling thread must not be the one that delivers these
     * callbacks, or it would wait for ever. A failed query adds nothing, and the result is
     * reported as a success in every case.
     */
    @Override
    public void requestPurchase(final IJoypleResultCallback<IabInventory> resultCallback) {
        final IabInventory purchaseCollection = new IabInventory();
        this.queryPurchasesAsync("inapp", purchaseCollection);
        this.queryPurchasesAsync("subs", purchaseCollection);
        for (final APurchase purchaseItem : purchaseCollection.getPurchases()) {
            if (purchaseItem.isNeedPaymentKeyInfo()) {
                final CountDownLatch paymentCountDownLatch = new CountDownLatch(1);
                final String paymentKey = purchaseItem.getPaymentKey();

                JoypleIabAPI.requestPaymentInfo(paymentKey,
                        joypleResult -> handleUserPurchaseData(purchaseItem, paymentCountDownLatch, joypleResult));

                try {
                    // An interrupt ends the wait early and is swallowed, so that purchase is
                    // returned without its user data and the thread's interrupt flag stays
                    // cleared.
                    paymentCountDownLatch.await();
                } catch (final InterruptedException ignored) {}
            }
        }

        resultCallback.onResult(JoypleResult.GetSuccessResult(purchaseCollection));

    }

    /**
     * Restarts the service: config, country code, program and availability are reset first, so
     * nothing from the previous session feeds decisions made before the new values arrive. The
     * previous client is ended only when it reports ready, and mBillingClient keeps pointing at it
     * until the new client connects.
     */
    @Override
    public void startIabService(final Activity activity, final BillingConfig connectionConfig, final IJoypleResultCallback<Void> resultCallback) {

        JoypleLogger.debug(TAG + "Start Google IAP Module (Log)");

        this.mMarketPaymentConfig = MarketPaymentConfig.DEFAULT;
        this.mMarketCountryCode = "";
        this.mBillingProgram = 0;
        this.mExternalPaymentAvailable = false;

        if (this.mBillingClient != null) {
            if (this.mBillingClient.isReady()) {
                this.mBillingClient.endConnection();
            }
        }

        // resultCallback gets a failure only when the connection setup fails, since a failed
        // config load still builds a client; otherwise it gets success after availability is
        // cached.
        createGoogleBillingClient(activity, connectionConfig,
                joypleResult -> handleStartIabService(resultCallback, joypleResult));
    }

    /**
     * Ends only the main client's connection, and only when it is ready; the country code client,
     * the mBillingClient reference and all caches stay as they are.
     */
    @Override
    public void stopIabService() {
        JoypleLogger.debug(TAG + "Destroying GoogleIabService.");

        if (this.mBillingClient != null) {
            if (this.mBillingClient.isReady()) {
                JoypleLogger.debug(TAG + "Destroying GoogleIabService stopIabService");
                this.mBillingClient.endConnection();
            }
        }
    }

    /**
     * The payment config is always loaded before the client is built, because the billing program
     * enabled on the client depends on it.
     */
    private void createGoogleBillingClient(Activity activity, BillingConfig connectionConfig, IJoypleResultCallback<BillingClient> resultCallback) {
        reqeustMarketPaymentConfig(activity,
                joypleResult -> handleBillingClientConfig(connectionConfig, activity, resultCallback, joypleResult));
    }

    /**
     * Builds the main client; a failed config load leaves the DEFAULT set by startIabService in
     * place and the client is still built. Three outcomes: when BillingConfig's
     * getUseJoypleBillingConfig is false, a plain client is built although the loaded config is
     * kept; with the market API off, a plain client again; otherwise the exposure type decides the
     * program. Every variant uses this class as purchase listener, reconnects automatically and
     * allows pending one-time purchases.
     */
    private void handleBillingClientConfig(BillingConfig connectionConfig, Activity activity, IJoypleResultCallback<BillingClient> resultCallback, JoypleResult<MarketPaymentConfig> joypleResult) {
        if (joypleResult.isSuccess() && joypleResult.getContent() != null) {
            this.mMarketPaymentConfig = joypleResult.getContent();
        }

        if (!connectionConfig.getUseJoypleBillingConfig()) {
            BillingClient billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enableAutoServiceReconnection()
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();

            resultCallback.onResult(JoypleResult.GetSuccessResult(billingClient));
            return;
        }

        BillingClient.Builder builder = BillingClient.newBuilder(activity)
                .setListener(this)
                .enableAutoServiceReconnection()
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());

        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            JoypleLogger.debug(TAG + "Google Play Market API is disabled by configuration.");

            BillingClient billingClient = builder.build();

            resultCallback.onResult(JoypleResult.GetSuccessResult(billingClient));
            return;
        }

        // Example: EXTERNAL_OFFERS stores and enables the EXTERNAL_OFFER program directly, while
        // EXTERNAL_PAYMENT_LINKS stores EXTERNAL_PAYMENTS and enables it through params that carry
        // a developer provided billing listener, here one that does nothing. Any other type builds
        // with no program and mBillingProgram stays 0.
        ExternalExposureType exposureType = this.mMarketPaymentConfig.getExternalExposureType();
        switch (exposureType) {
            case EXTERNAL_CONTENT_LINKS: {
                JoypleLogger.debug(TAG + "Google Play Market EXTERNAL_CONTENT_LINK is enabled by configuration.");
                this.mBillingProgram = BillingClient.BillingProgram.EXTERNAL_CONTENT_LINK;
                builder.enableBillingProgram(this.mBillingProgram);
                break;
            }
            case EXTERNAL_OFFERS: {
                this.mBillingProgram = BillingClient.BillingProgram.EXTERNAL_OFFER;
                builder.enableBillingProgram(this.mBillingProgram);
                break;
            }
            case EXTERNAL_PAYMENT_LINKS: {
                JoypleLogger.debug(TAG + "Google Play Market EXTERNAL_ACCOUNT_LINK is enabled by configuration.");
                this.mBillingProgram = BillingClient.BillingProgram.EXTERNAL_PAYMENTS;
                builder.enableBillingProgram(EnableBillingProgramParams.newBuilder()
                        .setBillingProgram(this.mBillingProgram)
                        .setDeveloperProvidedBillingListener(GoogleIabService::noOpBillingClientCreated)
                        .build());
                break;
            }
            default: {
                JoypleLogger.debug(TAG + "Google Play Market default Billing Program is enabled by configuration.");
            }
        }

        BillingClient billingClient = builder.build();

        resultCallback.onResult(JoypleResult.GetSuccessResult(billingClient));
    }

    // Intentionally ignores the event.
    private static void noOpBillingClientCreated(com.android.billingclient.api.DeveloperProvidedBillingDetails billingClientCreated) {

    }

    /**
     * Builds the country code client on first use, with a listener that drops purchase updates,
     * then starts its connection on every call. A setup failure is passed on with the library's
     * code and an empty message; once set up, the billing config is read and handed to
     * handleMarketCountryCode.
     */
    private void reqeustMarketPaymentConfig(Activity activity, IJoypleResultCallback<MarketPaymentConfig> resultCallback) {
        if (this.mBillingClientCountryCode == null) {
            this.mBillingClientCountryCode = BillingClient.newBuilder(activity)
                    .setListener(GoogleIabService::handleMarketPaymentConfig)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }

        this.mBillingClientCountryCode.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            resultCallback.onResult(JoypleResult.GetFailResult(responseCode, ""));
                            return;
                        }
                        // The library times the country code request out itself and reports a
                        // request it could not schedule to the listener.
                        mBillingClientCountryCode.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(),
                                (result, countryCodeResult) -> handleMarketCountryCode(resultCallback, activity, result, countryCodeResult));
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                }
        );
    }

    /**
     * Stores the country code, then chooses the config source. A URL-encoded JSON saved in the
     * app's player prefs under "joyple_external_purchase_test" takes precedence over the server; a
     * value that fails to decode or parse is printed and ignored, so the server is asked instead.
     * Any other outcome fails with the response code, so OK with a null billing config fails as
     * GetFailResult(0, "").
     */
    private void handleMarketCountryCode(IJoypleResultCallback<MarketPaymentConfig> resultCallback, Activity activity, BillingResult billingResult, com.android.billingclient.api.BillingConfig countryCodeResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && countryCodeResult != null) {
            this.mMarketCountryCode = countryCodeResult.getCountryCode();
            JoypleLogger.debug("countryCode : " + this.mMarketCountryCode);
            // The prefs file is named after the package plus ".v2.playerprefs" and is opened
            // private to the app.
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName()
                    + ".v2.playerprefs", Context.MODE_PRIVATE);
            JSONObject testConfig = null;
            String encodedTestConfig = sharedPreferences.getString("joyple_external_purchase_test", null);
            if (!TextUtils.isEmpty(encodedTestConfig)) {
                try {
                    String decoded = URLDecoder.decode(encodedTestConfig, "UTF-8");
                    testConfig = new JSONObject(decoded);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (testConfig != null) {
                JoypleLogger.debug("Using test external purchase data.!!! \n" + testConfig);
                MarketPaymentConfig config = new MarketPaymentConfig(testConfig);
                resultCallback.onResult(JoypleResult.GetSuccessResult(config));
                return;
            }
            // The server's "sdk" block of the current branch carries the payment config.
            JoypleServerService.RequestGlobalServerInfo(Server.findByURL(JoypleServer.getInstance().getBranchUrl()), "sdk",
                    joypleResult -> handleMarketConfigResponse(resultCallback, joypleResult));
            return;
        }
        resultCallback.onResult(JoypleResult.GetFailResult(responseCode, ""));
    }

    /**
     * Never reports failure: a server error, missing content or a missing "sdk" block all yield
     * DEFAULT as a success, so the client is then built on default settings.
     */
    private static void handleMarketConfigResponse(IJoypleResultCallback<MarketPaymentConfig> resultCallback, JoypleResult<JSONObject> joypleResult) {
        JSONObject response = joypleResult.getContent();
        MarketPaymentConfig config = MarketPaymentConfig.DEFAULT;
        if (joypleResult.isSuccess() && response != null) {
            JSONObject sdkConfig = response.optJSONObject("sdk");
            if (sdkConfig != null) {
                config = new MarketPaymentConfig(sdkConfig);
            }
        }
        resultCallback.onResult(JoypleResult.GetSuccessResult(config));
    }

    // Purchase updates of the country code client are ignored.
    private static void handleMarketPaymentConfig(final BillingResult billingResult, final List<Purchase> purchases) {
    }

    /**
     * A library error on the availability check downgrades to IN_APP_ONLY as a success, so the
     * purchase goes on through the store flow rather than failing. With OK, the reporting details
     * for mBillingProgram supply the external transaction token before the one-time code is
     * requested.
     */
    private void handlePaymentMethodModeType(IJoypleResultCallback<PaymentMethodModeType> resultCallback, ARequestItem requestItem, BillingResult billingResult, BillingProgramAvailabilityDetails billingProgramResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            JoypleLogger.debug(TAG + "isBillingProgramAvailableAsync() got error response code: " + billingResult.getResponseCode() + "\n" + billingResult.getDebugMessage());
            resultCallback.onResult(JoypleResult.GetSuccessResult(PaymentMethodModeType.IN_APP_ONLY));
            return;
        }

        // The program chosen in handleBillingClientConfig (1, 3 or 4) is passed to the external
        // transaction token request. A value of 0 means no program was set up. The library reports
        // a request it could not send to the listener.
        if (mBillingProgram != 0) {
            BillingProgramReportingDetailsParams params = BillingProgramReportingDetailsParams.newBuilder()
                    .setBillingProgram(mBillingProgram)
                    .build();
            this.mBillingClient.createBillingProgramReportingDetailsAsync(params,
                    (reportingResult, token) -> handleExternalTransactionToken(requestItem, resultCallback, reportingResult, token));
        } else {
            JoypleLogger.error(TAG + "Billing program is not specified.");
        }
    }

    /**
     * External payment is offered only when the server returns a valid one-time code, which is
     * stored on the request item for launching; otherwise the answer is IN_APP_ONLY whatever the
     * config says. With a valid code the configured mode is returned, for example
     * IN_APP_AND_EXTERNAL, which handleBuyItem turns into the selection screen.
     */
    private void handleExternalOneTimeCode(IJoypleResultCallback<PaymentMethodModeType> resultCallback, ARequestItem requestItem, JoypleResult<ExternalOneTimeCode> joypleResult) {
        boolean isExternalPayment = false;

        if (joypleResult.isSuccess() && joypleResult.getContent() != null) {
            ExternalOneTimeCode externalOneTimeCode = joypleResult.getContent();
            if (externalOneTimeCode != null && externalOneTimeCode.isValid()) {
                isExternalPayment = true;
                requestItem.setOneTimeCode(externalOneTimeCode);
            }
        }

        if (!isExternalPayment) {
            resultCallback.onResult(JoypleResult.GetSuccessResult(PaymentMethodModeType.IN_APP_ONLY));
            return;
        }

        final PaymentMethodModeType paymentMethodModeType = this.mMarketPaymentConfig.getPaymentMethodModeType();

        resultCallback.onResult(JoypleResult.GetSuccessResult(paymentMethodModeType));
    }

    /**
     * The server request carries the request item, which by now holds the external transaction
     * token when the market API path came through handleExternalTransactionToken.
     */
    private void requestExternalOneTimeCode(ARequestItem requestItem, IJoypleResultCallback<PaymentMethodModeType> resultCallback) {
        JoypleIabAPI.requestExternalOneTimeCode(requestItem,
                joypleResult -> handleExternalOneTimeCode(resultCallback, requestItem, joypleResult));
    }

    /**
     * Mirrors the first steps of requestPaymentMethodModeType without the one-time code: an
     * IN_APP_ONLY config gives false, a disabled market API gives true, and otherwise the
     * library's availability answer decides. Each branch ends by running resultCallback, the last
     * one through handleExternalPaymentAvailable.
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

        mBillingClient.isBillingProgramAvailableAsync(this.mBillingProgram,
                (billingResult, billingProgramResult) -> handleExternalPaymentAvailable(resultCallback, billingResult, billingProgramResult));
    }

    /**
     * Blocks until the library's callback counts the latch down, so the purchases of productType
     * are in allPurchases when it returns. It uses mBillingClient as it is at call time. An
     * interrupt ends the wait early, possibly before the callback has added anything.
     */
    private void queryPurchasesAsync(String productType, IabInventory allPurchases) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        long startQueryTime = System.currentTimeMillis();

        BillingClient billingClient = this.mBillingClient;
        QueryPurchasesParams purchaseParams = QueryPurchasesParams.newBuilder().setProductType(productType).build();

        billingClient.queryPurchasesAsync(purchaseParams,
                (billingResult, purchases) -> handlePurchasesQueried(productType, startQueryTime,
                        countDownLatch, allPurchases, billingResult, purchases)
        );

        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {}
    }

    /**
     * Adds owned purchases of one type to allPurchases. Pending purchases only record their
     * profile id for onPurchasesUpdated, and anything not PURCHASED is then skipped. A purchased
     * item with an empty payment key becomes an external record, stored by product id so it
     * replaces an earlier record for that product; any other goes in as a normal purchase. An
     * exception skips just that purchase, and the latch is counted down on both the error and the
     * normal path.
     */
    private void handlePurchasesQueried(String productType, long startQueryTime, CountDownLatch countDownLatch, IabInventory allPurchases, BillingResult billingResult, List<Purchase> purchases) {
        long inappPurchaseEndTime = System.currentTimeMillis();
        JoypleLogger.verbose(TAG + "Querying purchases elapsed time ( " + productType + " ) : " + (inappPurchaseEndTime - startQueryTime) + "ms");

        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            JoypleLogger.warn(TAG + "queryPurchases() got an error response code : " + responseCode);
            countDownLatch.countDown();
            return;
        }

        for (Purchase purchase : purchases) {
            try {
                JoypleLogger.verbose(TAG + "inapp purchases Item Info : " + purchase.toString());

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    JSONObject purchaseData = new JSONObject(purchase.getOriginalJson());
                    String obfuscatedAccountId = purchaseData.optString("obfuscatedAccountId");
                    String obfuscatedProfileId = purchaseData.optString("obfuscatedProfileId");

                    String googleAccountInfo = null;
                    if (obfuscatedAccountId != null || obfuscatedProfileId != null) {
                        googleAccountInfo = obfuscatedProfileId;
                    }

                    if (googleAccountInfo != null) {
                        this.mPendingPurchases.add(googleAccountInfo);
                    }
                }

                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                APurchase purchaseItem = new GooglePurchase(null, productType,
                        mMarketCountryCode, purchase.getOriginalJson());
                if (purchaseItem.getPaymentKey().isEmpty()) {
                    ExternalPurchase purchaseRecord = new ExternalPurchase(purchaseItem);
                    mExternalPaymentProductIDs.put(purchaseItem.getProductId(), purchaseRecord);
                    allPurchases.addExternalPurchase(purchaseRecord);
                } else {
                    allPurchases.addPurchase(purchaseItem);
                }
            } catch (Exception e) {
            }
        }
        countDownLatch.countDown();
    }

    /**
     * The server data is attached only on success, but the latch is counted down on failure too,
     * so requestPurchase moves on to the next purchase.
     */
    private static void handleUserPurchaseData(APurchase purchaseItem, CountDownLatch paymentCountDownLatch, JoypleResult<JSONObject> joypleResult) {
        if (joypleResult.isSuccess()) {
            JSONObject jsonObject = joypleResult.getContent();
            purchaseItem.setUserPurchaseData(jsonObject);
        }
        paymentCountDownLatch.countDown();
    }

    /**
     * Fetched details are cached before conversion, so a product whose GoogleItemInfo constructor
     * throws is still available to the purchase flow. Products the library could not fetch are
     * only logged and are absent from the result. A non-OK code fails the whole request, dropping
     * the cached items requestItemDetails had already collected.
     */
    private void handleItemDetails(IJoypleResultCallback<List<AItemInfo>> resultCallback, List<AItemInfo> itemDetails, boolean isSubscription, BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            resultCallback.onResult(JoypleResult.GetFailResult(responseCode, responseMessage));
            return;
        }

        if (!productDetailsResult.getUnfetchedProductList().isEmpty()) {
            StringBuilder errorLog = new StringBuilder();
            for (UnfetchedProduct error : productDetailsResult.getUnfetchedProductList()) {
                errorLog.append("\n").append(error.toString());
            }
            JoypleLogger.debug(TAG + "Failed to fetch products: " + errorLog);
        }

        for (final ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
            this.mAvailableItems.put(productDetails.getProductId(), productDetails);
            try {
                itemDetails.add(new GoogleItemInfo(productDetails, isSubscription));
            } catch (Exception ignore) {
            }
        }
        resultCallback.onResult(JoypleResult.GetSuccessResult(itemDetails));
    }

    /**
     * Passes the country code on without storing it: a non-OK code fails with "Google Error ( code
     * )", and OK without a billing config succeeds with "", unlike the startup lookup, which fails
     * in that case.
     */
    private static void logMarketCountryCode(IJoypleResultCallback<String> resultCallback, BillingResult billingResult, com.android.billingclient.api.BillingConfig countryCodeResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            resultCallback.onResult(JoypleResult.GetFailResult(responseCode, responseMessage));
        } else if (countryCodeResult == null) {
            resultCallback.onResult(JoypleResult.GetSuccessResult(""));
        } else {
            String countryCode = countryCodeResult.getCountryCode();
            JoypleLogger.debug("countryCode : " + countryCode);

            resultCallback.onResult(JoypleResult.GetSuccessResult(countryCode));
        }
    }

    /**
     * After the receipt save, the record for the product is removed on success. On failure it is
     * removed only when BillingUtils.IsConsume accepts the error code; otherwise it stays, so a
     * later buyItemWithExternalPayment for that product finds it again.
     */
    private void handleExternalPurchaseSaved(ARequestItem requestItem, IJoypleResultCallback<APurchase> resultCallback, APurchase purchaseItem, JoypleResult<String> joypleResult) {
        if (!joypleResult.isSuccess()) {
            int errorCode = joypleResult.getErrorCode();

            if (BillingUtils.IsConsume(errorCode)) {
                mExternalPaymentProductIDs.remove(requestItem.getProductId());
            }

            resultCallback.onResult(JoypleResult.GetFailResult(joypleResult));
        } else {
            JoypleLogger.debug(TAG + "Google ExternalPurchase Save Recepit Success!");

            mExternalPaymentProductIDs.remove(requestItem.getProductId());

            resultCallback.onResult(JoypleResult.GetSuccessResult(purchaseItem));
        }
    }

    /**
     * Handles a result delivered through externalPaymentCallback. The "paymentKey" value becomes
     * the request item's payment key, "" when the key is absent because optString defaults to it,
     * and the success purchase is built from the request item. A success without content fails
     * with -500.
     */
    private static void handleExternalBuyResult(IJoypleResultCallback<APurchase> resultCallback, ARequestItem requestItem, JoypleResult<JSONObject> joypleResult) {
        if (!joypleResult.isSuccess()) {
            resultCallback.onResult(JoypleResult.GetFailResult(joypleResult));
            return;
        }

        JSONObject externalInfo = joypleResult.getContent();
        if (externalInfo == null) {
            resultCallback.onResult(JoypleResult.GetFailResult(-500, "No data returned from external browser."));
            return;
        }

        String paymentKey = externalInfo.optString("paymentKey");
        requestItem.setPaymentKey(paymentKey);
        final APurchase purchaseItem = new GooglePurchase(requestItem);

        resultCallback.onResult(JoypleResult.GetSuccessResult(purchaseItem));
    }

    /**
     * The reporting result's code is not checked: a null details object leaves the token "", and
     * the one-time code request goes ahead either way.
     */
    private void handleExternalTransactionToken(ARequestItem requestItem, IJoypleResultCallback<PaymentMethodModeType> resultCallback, BillingResult billingResult, BillingProgramReportingDetails token) {
        String externalTransactionToken = "";
        if (token != null) {
            externalTransactionToken = token.getExternalTransactionToken();
        }
        JoypleLogger.debug(TAG + "google exteral transactionToken : " + externalTransactionToken);

        requestItem.setExternalTransactionToken(externalTransactionToken);

        this.requestExternalOneTimeCode(requestItem, resultCallback);
    }

    /**
     * CustomTabsClient.getPackageName returns null when no installed browser supports Custom Tabs,
     * which is the only case that gives false.
     */
    private boolean isCustomTabsSupported(Activity activity) {
        if (CustomTabsClient.getPackageName(activity, Collections.emptyList(), false) == null) {
            JoypleLogger.debug("Custom Tab Not Support Browser");
            return false;
        }
        return true;
    }

    /**
     * Only the response code decides availability; the details object is not read.
     */
    private void handleExternalPaymentAvailable(Runnable runnable, BillingResult billingResult, BillingProgramAvailabilityDetails billingProgramResult) {
        mExternalPaymentAvailable = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
        JoypleLogger.debug(TAG + "External payment available : " + mExternalPaymentAvailable + " ( responseCode : " + billingResult.getResponseCode() + " )");
        runnable.run();
    }

    /**
     * Once a payment token is granted, a purchase is built from the stored record's original JSON
     * and the request item, and its receipt is saved. The token result's content is not read here.
     * A record whose JSON cannot be turned into a purchase fails with -611.
     */
    private void handleExternalPaymentPrepared(IJoypleResultCallback<APurchase> resultCallback, ARequestItem requestItem, ExternalPurchase purchaseRecord, Activity activity, JoypleResult<JSONObject> joypleResult) {
        if (!joypleResult.isSuccess()) {
            resultCallback.onResult(JoypleResult.GetFailResult(joypleResult));
            return;
        }

        try {
            String externalPurchaseData = purchaseRecord.getOriginalJson();
            final GooglePurchase googlePurchase = new GooglePurchase(requestItem, requestItem.getItemType(), mMarketCountryCode, externalPurchaseData);

            requestSaveReceipt(activity, googlePurchase,
                    saveResult -> handleExternalPurchaseSaved(requestItem, resultCallback, googlePurchase, saveResult)
            );
        } catch (Exception e) {
            resultCallback.onResult(JoypleResult.GetFailResult(-611, "Failed to parse external purchase data."));
        }

    }

    /**
     * Connects the client built for this start. Only after setup reports OK does it become
     * mBillingClient, and availability is cached before success is reported, so
     * isExternalPaymentAvailable already reflects the new client when the caller continues. A
     * setup failure passes on the library's code and leaves the previous client in place.
     */
    private void handleStartIabService(IJoypleResultCallback<Void> resultCallback, JoypleResult<BillingClient> joypleResult) {
        if (!joypleResult.isSuccess()) {
            resultCallback.onResult(JoypleResult.GetFailResult(joypleResult));
            return;
        }

        BillingClient billingClient = joypleResult.getContent();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                JoypleLogger.debug(TAG + "Setup finished. Response code: " + billingResult.getResponseCode());

                int responseCode = billingResult.getResponseCode();
                if (responseCode != resultOk) {
                    String debugMessage = "Google Error ( " + billingResult.getResponseCode() + " )";

                    resultCallback.onResult(JoypleResult.GetFailResult(responseCode, debugMessage));
                    return;
                }

                mBillingClient = billingClient;

                cacheExternalPaymentAvailable(() -> {
                    resultCallback.onResult(JoypleResult.GetSuccessResult());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged, since the client was built with automatic
                // reconnection.
                JoypleLogger.debug(TAG + "Google Billing Disconnected. Auto-reconnection is active.");
            }
        });
    }

    /**
     * Registers externalPaymentCallback before launching, so a result that comes back from outside
     * the flow reaches this request; each call replaces the earlier callback, so only the latest
     * external purchase can receive it. With the market API off, the one-time code's URL is opened
     * directly. Otherwise the library launches the link under the stored program and
     * handleExternalPaymentLaunch continues. The request item must already hold a one-time code.
     */
    private void buyItemByExternalPayment(Activity activity, ARequestItem requestItem, IJoypleResultCallback<APurchase> resultCallback) {
        externalPaymentCallback = joypleResult -> handleExternalBuyResult(resultCallback, requestItem, joypleResult);

        if (!this.mMarketPaymentConfig.getUseMarketApi()) {
            this.launchExternalPurchase(activity, mMarketPaymentConfig.getExternalPaymentLaunchType(), requestItem, resultCallback);
            return;
        }

        ExternalPaymentLaunchType launchType = mMarketPaymentConfig.getExternalPaymentLaunchType();

        int billingProgram = this.mBillingProgram;
        // EXTERNAL_BROWSER lets the library open the link in a browser or app; any other launch
        // type, such as IN_APP_WEBVIEW, tells it the caller opens the link, which
        // handleExternalPaymentLaunch then does in the webview.
        int marketPurchaseType = (launchType == ExternalPaymentLaunchType.EXTERNAL_BROWSER)
                ? LaunchExternalLinkParams.LaunchMode.LAUNCH_IN_EXTERNAL_BROWSER_OR_APP
                : LaunchExternalLinkParams.LaunchMode.CALLER_WILL_LAUNCH_LINK;

        String oneTimeCodeUrlString = requestItem.getExternalOneTimeCode().getPaymentUriString();
        Uri oneTimeCodeUrlUri = (oneTimeCodeUrlString == null ? null : Uri.parse(oneTimeCodeUrlString));

        // The builder refuses a missing program ("Billing program is required.") and a URI that
        // is missing or has no scheme; launchExternalLink refuses a null activity.
        LaunchExternalLinkParams request = LaunchExternalLinkParams.newBuilder()
                .setLaunchMode(marketPurchaseType)
                .setBillingProgram(billingProgram)
                .setLinkType(LaunchExternalLinkParams.LinkType.LINK_TO_DIGITAL_CONTENT_OFFER)
                .setLinkUri(oneTimeCodeUrlUri)
                .build();

        // A failure to send the request reaches the listener too, so resultCallback still gets
        // a result.
        this.mBillingClient.launchExternalLink(activity, request,
                billingResult -> handleExternalPaymentLaunch(resultCallback, activity, requestItem, billingResult));
    }

    /**
     * A custom payment UI registered with PaymentManager takes precedence and reports through
     * handlePaymentUiEvent. Without one, PaymentSelectActivity is shown through the proxy activity
     * with the product name, display price and both external benefit texts as extras.
     */
    private void buyItemBySelectUI(Activity activity, ARequestItem requestItem, IJoypleResultCallback<APurchase> resultCallback) {
        IPaymentUIHandler authCallbackWrapper = PaymentManager.getInstance().getCustomPaymentUIProvider();
        if (authCallbackWrapper != null) {
            PaymentUIController controller = new PaymentUIController(requestItem,
                    event -> handlePaymentUiEvent(resultCallback, activity, requestItem, event));
            BillingPlugin.showPaymentSelect(authCallbackWrapper, controller);
            return;
        }

        PurchaseRequest purchaseRequest = requestItem.getPurchaseRequest();

        Intent intent = new Intent(activity, PaymentSelectActivity.class);
        intent.putExtra("product_name", purchaseRequest.getProductName());
        intent.putExtra("product_price", requestItem.getProductDisplayPrice());
        intent.putExtra("external_benefit_badge", purchaseRequest.getExternalBenefitBadge());
        intent.putExtra("external_benefit_description", purchaseRequest.getExternalBenefitDescription());

        JoypleProxyActivity.RunJoypleActivity(
                activity,
                intent,
                new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        // Result code 15022 is the error path: "error_code" defaults to -500 and a
                        // missing "error_msg" becomes "".
                        if (resultCode == 15022) {
                            int errorCode = data.getIntExtra("error_code", -500);
                            String errorMessage = data.getStringExtra("error_msg");

                            resultCallback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage == null ? "" : errorMessage));
                            return;
                        }

                        // Any other result code reads the chosen event from "payment_ui_event" and
                        // routes it as handlePaymentUiEvent does.
                        String paymentUiEventName = data.getStringExtra("payment_ui_event");

                        PaymentUIEvent event = PaymentUIEvent.fromString(paymentUiEventName);

                        switch (event) {
                            case EXTERNAL:
                                buyItemByExternalPayment(activity, requestItem, resultCallback);
                                break;
                            case MARKET:
                                buyItemByGoogle(activity, requestItem, resultCallback);
                                break;
                            case CANCEL:
                                resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Routes the custom UI's choice: MARKET to the store flow, EXTERNAL to external payment,
     * CANCEL fails with -501; any other event returns without calling resultCallback.
     */
    private void handlePaymentUiEvent(IJoypleResultCallback<APurchase> resultCallback, Activity activity, ARequestItem requestItem, PaymentUIEvent event) {
        switch (event) {
            case MARKET:
                buyItemByGoogle(activity, requestItem, resultCallback);
                return;
            case EXTERNAL:
                buyItemByExternalPayment(activity, requestItem, resultCallback);
                return;
            case CANCEL:
                resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                return;
            default:
                return;
        }
    }

    /**
     * The payment token is requested first; handleBuyItemByGoogle then launches the store flow
     * with the user and payment keys read from the request item.
     */
    private void buyItemByGoogle(Activity activity, ARequestItem requestItem, IJoypleResultCallback<APurchase> resultCallback) {
        requestPaymentToken(activity, requestItem,
                joypleResult -> handleBuyItemByGoogle(resultCallback, requestItem, activity, joypleResult));
    }

    /**
     * Routes a purchase once the mode is known; a result without content counts as IN_APP_ONLY. A
     * forced external payment fails with -3124 when the mode is IN_APP_ONLY and otherwise always
     * goes external, skipping the selection screen even for IN_APP_AND_EXTERNAL. Unforced
     * purchases follow the mode: EXTERNAL_ONLY goes external, IN_APP_ONLY to the store flow,
     * IN_APP_AND_EXTERNAL to the selection screen.
     */
    private void handleBuyItem(boolean isExternalPayment, IJoypleResultCallback<APurchase> callback, Activity activity, ARequestItem requestItem, JoypleResult<PaymentMethodModeType> joypleResult) {
        PaymentMethodModeType paymentMethodModeType = joypleResult.getContent() != null ? joypleResult.getContent() : PaymentMethodModeType.IN_APP_ONLY;

        if (isExternalPayment) {
            if (paymentMethodModeType == PaymentMethodModeType.IN_APP_ONLY) {
                JoypleLogger.debug(TAG + "External payment is forced but not available.");
                callback.onResult(JoypleResult.GetFailResult(-3124, "External payment is not available for this user or product."));
                return;
            }
            JoypleLogger.debug(TAG + "External payment is forced. Payment Method Mode Type : " + paymentMethodModeType);
            buyItemByExternalPayment(activity, requestItem, callback);
        } else {
            switch (paymentMethodModeType) {
                case EXTERNAL_ONLY:
                    JoypleLogger.debug(TAG + "Payment Method Mode Type : EXTERNAL_ONLY");
                    buyItemByExternalPayment(activity, requestItem, callback);
                    return;
                case IN_APP_ONLY:
                    JoypleLogger.debug(TAG + "Payment Method Mode Type : IN_APP_ONLY");
                    buyItemByGoogle(activity, requestItem, callback);
                    return;
                case IN_APP_AND_EXTERNAL:
                    JoypleLogger.debug(TAG + "Payment Method Mode Type : IN_APP_AND_EXTERNAL");
                    buyItemBySelectUI(activity, requestItem, callback);
            }
        }
    }

    /**
     * Launches the store purchase flow, which needs the product's details cached by an earlier
     * requestItemDetails. The launch result only tells whether the flow started; the purchase
     * itself arrives in onPurchasesUpdated. A failed launch is reported at once and nothing is
     * held; only a successful launch stores the request item and callback.
     */
    private void handleBuyItemByGoogle(IJoypleResultCallback<APurchase> resultCallback, ARequestItem requestItem, Activity activity, JoypleResult<JSONObject> joypleResult) {
        if (!joypleResult.isSuccess()) {
            resultCallback.onResult(JoypleResult.GetFailResult(joypleResult));
            return;
        }

        ProductDetails productDetails = this.mAvailableItems.get(requestItem.getProductId());
        boolean isSubscription = requestItem.isSubscription();

        final ArrayList<BillingFlowParams.ProductDetailsParams> productDetailList =
                createProductDetailsParams(isSubscription, productDetails);

        final ArrayList<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<>(productDetailList);
        String userKey = requestItem.getUserKey();
        String paymentToken = requestItem.getPaymentKey();

        // createProductDetailsParams builds at most one entry, so this list holds one product.
        // The builder refuses an empty list and null entries. The user key goes in as the account
        // id and the payment key as the profile id. onPurchasesUpdated reads the profile id back to
        // track pending purchases.
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productParamsList)
                .setObfuscatedAccountId(userKey)
                .setObfuscatedProfileId(paymentToken)
                .build();

        BillingResult result = this.mBillingClient.launchBillingFlow(activity, params);
        int responseCode = result.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String responseMessage = "Google Error ( " + responseCode + " )";
            resultCallback.onResult(JoypleResult.GetFailResult(responseCode, responseMessage));
            return;
        }

        this.mRequestItem = requestItem;
        this.mPurchaseCallback = resultCallback;
    }

    /**
     * Opens the one-time code's payment URL. EXTERNAL_BROWSER fires a VIEW intent and, whatever
     * comes back, fails with -3123 without reading the returned data. Any other type opens
     * MarketWebViewActivity with the URL under "joyple_webview_url" and reads its result; an
     * exception while starting it fails with -500 and the exception's message, or "" without one.
     */
    private void launchExternalPurchase(Activity activity, ExternalPaymentLaunchType externalPaymentLaunchType, ARequestItem requestItem, IJoypleResultCallback<APurchase> resultCallback) {
        if (externalPaymentLaunchType == ExternalPaymentLaunchType.EXTERNAL_BROWSER) {
            String paymentUriString = requestItem.getExternalOneTimeCode().getPaymentUriString();

            Uri paymentUri = (paymentUriString == null) ? null : Uri.parse(paymentUriString);
            Intent intent = new Intent("android.intent.action.VIEW", paymentUri);
            JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    resultCallback.onResult(JoypleResult.GetFailResult(-3123, "Payment confirmation incomplete. Returning without clicking 'Confirm' may delay the update. Please check your payment history in a moment."));
                }
            });
        } else {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("joyple_webview_url", requestItem.getExternalOneTimeCode().getPaymentUriString());
                Intent intent = new Intent(activity, MarketWebViewActivity.class).putExtras(bundle);
                JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A result code other than 1 is handled as leaving the page: without
                        // extras it fails as a cancel (-501); with extras, the server's list of
                        // the billing user's payment keys decides, success when the page's
                        // "payment_key" is among them and -501 otherwise.
                        if (resultCode != 1) {
                            if (data == null || data.getExtras() == null) {
                                resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                                return;
                            }

                            final Bundle extras = data.getExtras();

                            String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();

                            JoypleIabAPI.requestPaymentFailRestore(
                                    userKey,
                                    new IJoypleResultCallback<JSONObject>() {
                                        @Override
                                        public final void onResult(JoypleResult<JSONObject> result) {
                                            if (result.isSuccess()) {
                                                String payLoadPaymentKey = extras.getString("payment_key");
                                                String responsePaymentKey = result.getContent().optString("payment_key");
                                                // BillingUtils.GetPaymentKeys turns the server's
                                                // "payment_key" value into the list that the page's
                                                // key is checked against.
                                                List<String> myPaymentKeyList = BillingUtils.GetPaymentKeys(responsePaymentKey);

                                                if (myPaymentKeyList.contains(payLoadPaymentKey)) {
                                                    requestItem.setPaymentKey(payLoadPaymentKey);
                                                    GooglePurchase googlePurchase = new GooglePurchase(requestItem);
                                                    resultCallback.onResult(JoypleResult.GetSuccessResult(googlePurchase));
                                                    return;
                                                } else {
                                                    resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                                                    return;
                                                }
                                            }

                                            resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
                                        }
                                    }
                            );
                            return;
                        }

                        if (data == null || data.getExtras() == null) {
                            return;
                        }

                        // Result code 1 carries the page's outcome: "success" false fails with
                        // "error_code" and "error_type" ("" when missing), and true hands
                        // "payment_key" to verifyPaymentKey.
                        Bundle extras = data.getExtras();
                        if (!extras.getBoolean("success")) {
                            int errorCode = extras.getInt("error_code");
                            String errorType = extras.getString("error_type");
                            errorType = (errorType == null) ? "" : errorType;

                            resultCallback.onResult(JoypleResult.GetFailResult(errorCode, errorType));
                            return;
                        }

                        String paymentKey = extras.getString("payment_key");

                        verifyPaymentKey(requestItem, paymentKey, resultCallback);
                    }
                });
            } catch (Exception e) {
                String message = e.getMessage();
                resultCallback.onResult(JoypleResult.GetFailResult(-500, (message == null) ? "" : message));
            }
        }
    }

    /**
     * Confirms a payment key against the server's list for the current billing user. Success needs
     * the call to succeed, content to be present, and the key to be non-null and listed; then the
     * key is stored on the request item and a purchase is built from it. Every other case fails
     * with -501.
     */
    private static void verifyPaymentKey(ARequestItem requestItem, String paymentKey, IJoypleResultCallback<APurchase> resultCallback) {
        String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();
        JoypleIabAPI.requestPaymentFailRestore(userKey, result -> {
            if (result.isSuccess() && result.getContent() != null && paymentKey != null) {
                String responsePaymentKey = result.getContent().optString("payment_key");
                List<String> myPaymentKeyList = BillingUtils.GetPaymentKeys(responsePaymentKey);
                if (myPaymentKeyList.contains(paymentKey)) {
                    requestItem.setPaymentKey(paymentKey);
                    GooglePurchase googlePurchase = new GooglePurchase(requestItem);
                    resultCallback.onResult(JoypleResult.GetSuccessResult(googlePurchase));
                    return;
                }
            }

            resultCallback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
        });
    }

    /**
     * A launch error fails the purchase, with USER_CANCELED mapped to -501 and other codes kept,
     * and the whole BillingResult text in the message. After a successful launch, IN_APP_WEBVIEW
     * opens the link in the webview now, because the launch mode chosen for it left opening the
     * link to the caller; any other launch type ends with -3123.
     */
    private void handleExternalPaymentLaunch(IJoypleResultCallback<APurchase> resultCallback, Activity activity, ARequestItem requestItem, BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            int errorCode = responseCode == BillingClient.BillingResponseCode.USER_CANCELED ? -501 : responseCode;
            String errorMessage = "Google Error ( " + billingResult + " )";

            resultCallback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
            return;
        }

        JoypleLogger.debug("External payment launched successfully.");

        if (mMarketPaymentConfig.getExternalPaymentLaunchType() == ExternalPaymentLaunchType.IN_APP_WEBVIEW) {
            launchExternalPurchase(activity, ExternalPaymentLaunchType.IN_APP_WEBVIEW, requestItem, resultCallback);
        } else {
            resultCallback.onResult(JoypleResult.GetFailResult(-3123, "Payment confirmation incomplete. Returning without clicking 'Confirm' may delay the update. Please check your payment history in a moment."));
        }
    }

    /**
     * The acknowledge outcome is only logged; an error triggers no retry and no callback.
     */
    private static void logAcknowledgeResult(APurchase purchaseItem, BillingResult billingResult) {

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            JoypleLogger.info(TAG + "Google Error ( " + billingResult.getResponseCode() + " )");
        }
        JoypleLogger.info(TAG + "Successful acknowledge of productId : " + purchaseItem.getProductId());
    }

    /**
     * The consume outcome is only logged; the returned token is not read.
     */
    private static void logConsumeResult(APurchase purchaseItem, BillingResult billingResult, String token) {

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            JoypleLogger.info(TAG + "Google Error ( " + billingResult.getResponseCode() + " )");
        }

        JoypleLogger.info(TAG + "Successful consume of productId : " + purchaseItem.getProductId());
    }

    /**
     * Builds the single product entry for the billing flow. The one-time offer token is set when
     * present; for a subscription the first subscription offer's token replaces it, so offers
     * [base, promo] buy base. A subscription whose first offer has an empty token returns null
     * instead of a list.
     */
    private static ArrayList<BillingFlowParams.ProductDetailsParams> createProductDetailsParams(boolean isSubscription, ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();

        // The builder refuses a null ProductDetails ("ProductDetails is required for constructing
        // ProductDetailsParams.").
        builder.setProductDetails(productDetails);

        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
            if (offerToken != null) {
                builder.setOfferToken(offerToken);
            }
        }

        if (isSubscription) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            if (offerDetails != null && !offerDetails.isEmpty()) {
                String subscriptionToken = offerDetails.get(0).getOfferToken();
                if (TextUtils.isEmpty(subscriptionToken)) {
                    JoypleLogger.error(TAG + "offerToken can not be empty");
                    return null;
                }

                builder.setOfferToken(subscriptionToken);
            }
        }

        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(builder.build());

        return productDetailsParamsList;
    }
}
