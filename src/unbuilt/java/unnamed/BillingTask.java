/*
 * Runs one billing operation per instance on a background thread, chosen by the integer kind fixed
 * at construction and dispatched in call(). The three constructors store a client and two
 * arguments in owner, input and callback, but not in the same slots, so each branch of call()
 * casts the fields back according to the layout its constructor used. Kinds 0 to 2 talk to an
 * in-app service proxy and post their results to the UI thread through the client's executor. The
 * other kinds go through BillingClientImpl, read its service reference under its lock before each
 * remote call, and answer a listener or return a Bundle. Only kind 3 returns a value and every
 * other path returns null; caught failures become result codes, while kinds 1 and 5 let some
 * checked exceptions leave call().
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.lanrania.sdk.base.AsyncExecutor;
import com.lanrania.sdk.base.Logger;
import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzeg;
import com.google.android.gms.internal.play_billing.zzhu;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzjd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Callable, so call() returns Object: a Bundle for kind 3 and null otherwise.
 */
public final class BillingTask implements Callable {
    /**
     * For kinds 0 to 2 and for the kind-8 constructor this holds the client; through the
     * BillingClientImpl constructor with an explicit kind it holds the request object, or a String
     * for kind 3.
     */
    public final Object owner;
    /**
     * Selects the branch of call(); 5 and 7 delegate to the private helpers, and 8 or any value
     * without its own case runs the purchase query in the default branch.
     */
    public final int kind;
    /**
     * Holds the listener where a kind has one, except that kind 8 keeps its product type here and
     * kind 3 its String id.
     */
    public final Object callback;
    /**
     * For the BillingClientImpl kinds other than 8 this is the client itself, which each branch
     * casts back before use; for kind 8 it is the QueryPurchasesListener.
     */
    public final Object input;

    /**
     * Builds the kind-8 task that the default branch of call() runs to list owned purchases.
     * Unlike the other BillingClientImpl constructor, the client goes into owner, the listener
     * into input and the product type into callback, which is the layout the default branch casts
     * from. requireNonNull makes a null client fail here with NullPointerException instead of
     * later on the executor thread.
     */
    public BillingTask(BillingClientImpl client, QueryPurchasesListener listener, String productType) {
        this.kind = 8;
        this.input = listener;
        this.callback = productType;
        Objects.requireNonNull(client);
        this.owner = client;
    }

    @Override
    public final Object call() throws PackageManager.NameNotFoundException, RemoteException {
        switch (kind) {
            // Kind 0 fetches details for a list of product ids from the proxy, 20 ids per request,
            // and collects every parsed ProductDetailInfo into one ProductListResult posted to the
            // UI thread. Any failure stops the loop and replaces the whole result, including
            // details from earlier batches, with a code and a null list. The codes are 4 for a
            // null bundle or null detail list, the service's own nonzero code, 1001 for a JSON
            // parse error, and 1007 for any exception. An empty id list skips the service and
            // reports code 0 with an empty list.
            case 0: {
                List<String> input = (List<String>) this.input;
                com.lanrania.sdk.iap.a this$0 = (com.lanrania.sdk.iap.a) owner;
                List<ProductDetailInfo> output = new ArrayList<>();
                int offset;
                ProductListResult result;
                // Built once and sent unchanged with every batch; only the id bundle differs
                // between requests.
                Bundle extraParams = ParamBuilder.createBundle("inAppSdkLibraryVersion", this$0.i);
                int count = input.size();
                offset = 0;
                // Product details are requested in batches of 20
                loop:
                while (true) {
                    if (offset >= count) {
                        result = new ProductListResult(ResponseCodes.fromCode(0), output);
                        break;
                    }
                    // Example: 45 ids give the ranges 0 to 20, 20 to 40 and 40 to 45, because
                    // toIndex clamps the last end to count.
                    int fetchCount = offset + 20;
                    int toIndex = fetchCount > count ? count : fetchCount;
                    // The sub-list is copied into a new ArrayList, which satisfies the ArrayList
                    // cast on the next line and detaches the batch from the caller's list.
                    List<String> input2 = new ArrayList<>(input.subList(offset, toIndex));
                    Bundle productBundle = new Bundle();
                    productBundle.putStringArrayList("productDetailList", (ArrayList<String>) input2);
                    // API version 6, raised to 7 when the client's flag c is set; it is recomputed
                    // for each batch.
                    int i = 6;
                    try {
                        if (this$0.c) {
                            i = 7;
                        }
                        InAppService inAppService = this$0.f;
                        String packageName = this$0.b.getPackageName();
                        Bundle productDetailInfosBundle =
                                ((InAppServiceProxy) inAppService).getProductDetails(i, packageName, productBundle, extraParams);
                        if (productDetailInfosBundle == null) {
                            result = new ProductListResult(ResponseCodes.fromCode(4), null);
                            break;
                        } else {
                            int responseCode = ResponseCodes.getResponseCode(productDetailInfosBundle, "PurchaseClientImpl");
                            if (responseCode != 0) {
                                result = new ProductListResult(ResponseCodes.fromCode(responseCode), null);
                                break;
                            } else {
                                ArrayList<String> productDetailList =
                                        productDetailInfosBundle.getStringArrayList("productDetailList");
                                if (productDetailList != null) {
                                    int count2 = productDetailList.size();
                                    int i2 = 0;
                                    // i2 advances only after a successful parse, and a
                                    // JSONException leaves both loops at once through the labelled
                                    // break, so one bad entry fails the whole request with 1001.
                                    while (i2 < count2) {
                                        String productDetail = productDetailList.get(i2);
                                        try {
                                            ProductDetailInfo sku = new ProductDetailInfo(productDetail);
                                            Logger.v("PurchaseClientImpl", "Got product details: ".concat(String.valueOf(sku)));
                                            output.add(sku);
                                            i2++;
                                        } catch (JSONException e) {
                                            Logger.w("PurchaseClientImpl",
                                                    "Got a JSON exception trying to decode ProductDetail.");
                                            result = new ProductListResult(ResponseCodes.fromCode(1001), null);
                                            break loop;
                                        }
                                    }
                                } else {
                                    Logger.w("PurchaseClientImpl",
                                            "Bundle returned from queryProductDetailsAsync() contains null product detail List.");
                                    result = new ProductListResult(ResponseCodes.fromCode(4), null);
                                    break;
                                }
                            }
                        }
                        // The offset moves on only after a batch has been fully parsed; every
                        // failure path above has already broken out.
                        offset = toIndex;
                    } catch (Exception e) {
                        Logger.w("PurchaseClientImpl",
                                "Got exception trying to get product details: ".concat(e + "; try to reconnect"));
                        result = new ProductListResult(ResponseCodes.fromCode(1007), null);
                        break;
                    }
                }
                // The result goes to the UI thread through the client's executor, together with
                // this task and the constant 18.
                this$0.k.postToUiThread(
                        new ProductDetailsRunnable(this, false, result, 18));
                return null;
            }
            // Kind 1 sends the caller's Bundle to the service by a hand-written binder transaction
            // with code 9 and posts the response code and the "storeCode" string from the reply to
            // the UI thread. Nothing is caught here, so a RemoteException from transact or
            // readException leaves call() right after the finally block recycles the parcels.
            case 1: {
                Bundle input = (Bundle) this.input;
                com.lanrania.sdk.iap.a this$0 = (com.lanrania.sdk.iap.a) owner;
                int i = 6;
                if (this$0.c) {
                    i = 7;
                }
                InAppService inAppService = this$0.f;
                String packageName = this$0.b.getPackageName();
                InAppServiceProxy proxy = (InAppServiceProxy) inAppService;
                // Direct binder call for the store information request
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                try {
                    // The interface token must be written first, since the receiving stub checks
                    // it before reading the version, package name and bundle that follow in this
                    // order.
                    data.writeInterfaceToken("com.lanrania.extern.iap.IGlobalInAppService");
                    data.writeInt(i);
                    data.writeString(packageName);
                    // 1 marks a non-null parcelable ahead of its contents, the usual AIDL
                    // convention; the reply is read back with the same marker scheme below.
                    data.writeInt(1);
                    input.writeToParcel(data, 0);
                    if (!proxy.remote.transact(9, data, reply, 0)) {
                        int fallbackCode = InAppServiceStub.fallbackCode;
                    }
                    // readException has to run before any payload is read: it throws if the remote
                    // side reported an exception and otherwise consumes the status word.
                    reply.readException();
                    // A nonzero marker means a Bundle follows; zero leaves result null.
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
                int responseCode = ResponseCodes.getResponseCode(result, "PurchaseClientImpl");
                // A null reply leaves storeCode null instead of throwing.
                String storeCode = result == null ? null : result.getString("storeCode", null);
                Logger.v("PurchaseClientImpl", responseCode == 0
                        ? "Successfully get store information: ".concat(String.valueOf(storeCode))
                        : "Error get store information. Response code: " + responseCode);
                this$0.k.postToUiThread(
                        new ResultRunnable(this, responseCode, storeCode,
                                5));
                return null;
            }
            // Kind 2 consumes the purchase held by the IgniteManager's PurchaseWrapper, choosing
            // the token and the API version from its JSON. Success and service error codes are
            // both posted to the UI thread with the wrapper and the callback; any exception posts
            // 1007 with a null wrapper instead.
            case 2: {
                IgniteManager input = (IgniteManager) this.input;
                ConsumeCallback callback = (ConsumeCallback) this.callback;
                com.lanrania.sdk.iap.a this$0 = (com.lanrania.sdk.iap.a) owner;
                AsyncExecutor executor = this$0.k;
                PurchaseWrapper wrapper = (PurchaseWrapper) input.item;
                JSONObject purchaseData = wrapper.json;
                String purchaseToken;
                try {
                    int i = 6;
                    if (this$0.c) {
                        i = 7;
                    }
                    // optString returns an empty string rather than null for a missing key, so the
                    // isEmpty check also covers JSON without a purchaseToken field. Example: JSON
                    // holding only purchaseId p1 is consumed with token p1 at API version 5,
                    // whatever the flag c says.
                    purchaseToken = purchaseData.optString("purchaseToken");
                    // Older purchases only carry a purchase id and use API version 5
                    if (TextUtils.isEmpty(purchaseToken)) {
                        purchaseToken = purchaseData.optString("purchaseId");
                        i = 5;
                    }
                    Logger.v("PurchaseClientImpl", "Consuming api: " + i + ", purchaseToken: " + purchaseToken);
                    String developerToken = null;
                    String libVersion = this$0.i;
                    Bundle extra = new Bundle();
                    extra.putString("inAppSdkLibraryVersion", libVersion);
                    if (!TextUtils.isEmpty(developerToken)) {
                        extra.putString("developerPayload", developerToken);
                    }
                    InAppService inAppService = this$0.f;
                    String p = this$0.b.getPackageName();
                    // The reply's code only chooses the log message; the same code is posted
                    // whether it is 0 or not.
                    Bundle result = ((InAppServiceProxy) inAppService).consumePurchase(i, p, purchaseToken, extra);
                    int responseCode = ResponseCodes.getResponseCode(result, "PurchaseClientImpl");
                    Logger.v("PurchaseClientImpl", responseCode == 0
                            ? "Successfully consumed purchaseToken: ".concat(String.valueOf(purchaseToken))
                            : "Error consuming purchaseData with purchaseToken. Response code: " + responseCode);
                    executor.postToUiThread(
                            new ResultRunnable(this$0, callback, responseCode, wrapper));
                } catch (Exception e) {
                    Logger.w("PurchaseClientImpl", "Error consuming purchaseData; ex: " + e);
                    executor.postToUiThread(
                            new ResultRunnable(this$0, callback, 1007, null));
                }
                return null;
            }
            // Kind 3 asks the service for a Bundle for the String id in callback and the String
            // type in owner, at API version 3, and returns that Bundle from call(). Failures do
            // not throw: they return a Bundle built by zzc from a BillingResult and a reason,
            // SERVICE_DISCONNECTED for a null service or a dead binder and ERROR for anything
            // else.
            case 3: {
                Bundle launchBillingFlowBundle;
                String sku = (String) callback;
                String skuType = (String) owner;
                BillingClientImpl this$0 = (BillingClientImpl) input;
                try {
                    zzap service;
                    // The lock is held only to copy the reference, so the remote call itself runs
                    // without it; a remote process that has died surfaces as DeadObjectException
                    // and is reported as disconnected.
                    synchronized (this$0.lock) {
                        service = this$0.service;
                    }
                    if (service == null) {
                        launchBillingFlowBundle = zzc.zzd(BillingConstants.SERVICE_DISCONNECTED,
                                zzjd.SERVICE_RESET_TO_NULL);
                    } else {
                        int apiVersion = 3;
                        String packageName = this$0.context.getPackageName();
                        launchBillingFlowBundle = service.zzf(apiVersion, packageName, sku, skuType, null);
                    }
                } catch (DeadObjectException e) {
                    launchBillingFlowBundle =
                            zzc.zze(BillingConstants.SERVICE_DISCONNECTED,
                                    zzjd.LAUNCH_BILLING_FLOW_EXCEPTION, ErrorFormatter.format(e));
                } catch (Exception e2) {
                    launchBillingFlowBundle =
                            zzc.zze(BillingConstants.ERROR,
                                    zzjd.LAUNCH_BILLING_FLOW_EXCEPTION, ErrorFormatter.format(e2));
                }
                return launchBillingFlowBundle;
            }
            // Kind 4 acknowledges the token in the PurchaseTokenRequest. Three preconditions are
            // checked in order: client ready, token non-empty, v9 API supported. The first that
            // fails is logged with 3 as the first argument of logResult and answered directly
            // through onAcknowledgeResponse. Past them, a null service or a thrown exception goes
            // through reportAcknowledgeError, and a finished call turns the reply's code and debug
            // message into the BillingResult handed to the listener.
            case 4: {
                Bundle bundle;
                int type = 3;
                PurchaseTokenRequest request = (PurchaseTokenRequest) owner;
                BillingClientImpl this$0 = (BillingClientImpl) input;
                PurchaseTokenCallback listener = (PurchaseTokenCallback) callback;
                try {
                    if (this$0.isReady() == false) {
                        zzjd zzjdVar = zzjd.SERVICE_CONNECTION_NOT_READY;
                        BillingResult billingResult2 = BillingConstants.SERVICE_DISCONNECTED;
                        this$0.logResult(type, billingResult2, zzjdVar);
                        listener.onAcknowledgeResponse(billingResult2);
                        return null;
                    } else if (TextUtils.isEmpty(request.purchaseToken)) {
                        zzc.zzo("BillingClient", "Please provide a valid purchase token.");
                        zzjd zzjdVar2 = zzjd.EMPTY_PURCHASE_TOKEN;
                        BillingResult billingResult3 = BillingConstants.EMPTY_PURCHASE_TOKEN;
                        this$0.logResult(type, billingResult3, zzjdVar2);
                        listener.onAcknowledgeResponse(billingResult3);
                        return null;
                    } else if (this$0.supportsV9Api == false) {
                        zzjd zzjdVar3 = zzjd.API_VERSION_NOT_V9;
                        BillingResult billingResult4 = BillingConstants.API_VERSION_NOT_SUPPORTED;
                        this$0.logResult(type, billingResult4, zzjdVar3);
                        listener.onAcknowledgeResponse(billingResult4);
                        return null;
                    }
                    zzap service;
                    synchronized (this$0.lock) {
                        service = this$0.service;
                    }
                    if (service == null) {
                        this$0.reportAcknowledgeError(listener,
                                BillingConstants.SERVICE_DISCONNECTED, zzjd.SERVICE_RESET_TO_NULL, null);
                        return null;
                    }
                    String packageName = this$0.context.getPackageName();
                    String purchaseToken = request.purchaseToken;
                    // The client's library version, developer id and timestamp are written into
                    // the parameter Bundle by zzc.zzc before the call at API version 9.
                    String str2 = this$0.libraryVersion;
                    String applicationName = this$0.developerId;
                    long j = this$0.timestamp;
                    Bundle acknowledgePurchaseParams = new Bundle();
                    zzc.zzc(acknowledgePurchaseParams, str2, applicationName, j);
                    bundle = service.zzd(9, packageName, purchaseToken, acknowledgePurchaseParams);
                } catch (DeadObjectException e) {
                    this$0.reportAcknowledgeError(listener,
                            BillingConstants.SERVICE_DISCONNECTED,
                            zzjd.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e);
                    return null;
                } catch (Exception e2) {
                    this$0.reportAcknowledgeError(listener, BillingConstants.ERROR,
                            zzjd.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e2);
                    return null;
                }
                // The listener is called outside the try, so an exception thrown by the listener
                // itself is not reported back to it as an acknowledge error.
                listener.onAcknowledgeResponse(BillingConstants.fromResponseCode(zzc.zzb(bundle, "BillingClient"),
                        zzc.zzk(bundle, "BillingClient")));
                return null;
            }
            case 5:
                return sendBillingReportingRequest();
            // Kind 6 consumes the token in the PurchaseTokenRequest and answers through
            // onConsumeResponse or reportConsumeError, passing the token along in both cases.
            // Clients without v9 support use the three-argument zza call at API version 3, which
            // yields a bare code and an empty debug message. v9 clients send a parameter Bundle to
            // zze at API version 9 and read "RESPONSE_CODE" and the debug message from the reply.
            case 6: {
                String purchaseToken;
                PurchaseTokenRequest request = (PurchaseTokenRequest) owner;
                BillingClientImpl this$0 = (BillingClientImpl) input;
                PurchaseTokenCallback listener = (PurchaseTokenCallback) callback;
                if (this$0.isReady() == false) {
                    zzjd zzjdVar = zzjd.SERVICE_CONNECTION_NOT_READY;
                    BillingResult billingResult2 = BillingConstants.SERVICE_DISCONNECTED;
                    // Each kind passes its own first argument to logResult: 3 for acknowledge, 4
                    // here, 7 for product details and 9 for the purchase query.
                    this$0.logResult(4, billingResult2, zzjdVar);
                    listener.onConsumeResponse(billingResult2, request.purchaseToken);
                } else {
                    purchaseToken = request.purchaseToken;
                    try {
                        int responseCode;
                        BillingResult billingResult;
                        zzap service;
                        // A null token makes this concat throw NullPointerException, which the
                        // general catch reports as ERROR; an empty token is sent to the service as
                        // it is.
                        zzc.zzn("BillingClient", "Consuming purchase with token: ".concat(purchaseToken));
                        synchronized (this$0.lock) {
                            service = this$0.service;
                        }
                        if (service == null) {
                            this$0.reportConsumeError(listener, purchaseToken,
                                    BillingConstants.SERVICE_DISCONNECTED,
                                    zzjd.SERVICE_RESET_TO_NULL, "Service has been reset to null.", null);
                            return null;
                        }
                        boolean z2 = this$0.supportsV9Api;
                        if (z2 == false) {
                            String packageName = this$0.context.getPackageName();
                            responseCode = service.zza(3, packageName, purchaseToken);
                            billingResult = BillingConstants.fromResponseCode(responseCode, "");
                        } else {
                            String packageName = this$0.context.getPackageName();
                            boolean z3 = this$0.supportsV9Api;
                            String str = this$0.libraryVersion;
                            String str2 = this$0.developerId;
                            long j = this$0.timestamp;
                            Bundle consumePurchaseParams = new Bundle();
                            if (z3 != false) {
                                zzc.zzc(consumePurchaseParams, str, str2, j);
                            }
                            Bundle bundle = service.zze(9, packageName, purchaseToken, consumePurchaseParams);
                            // A null reply throws NullPointerException here and is reported
                            // through the general catch as ERROR.
                            responseCode = bundle.getInt("RESPONSE_CODE");
                            String debugMessage = zzc.zzk(bundle, "BillingClient");
                            billingResult = BillingConstants.fromResponseCode(responseCode, debugMessage);
                        }
                        // Only code 0 counts as success; any other code from either API path goes
                        // to reportConsumeError together with the BillingResult built from the
                        // service's answer.
                        if (responseCode == 0) {
                            zzc.zzn("BillingClient", "Successfully consumed purchase.");
                            listener.onConsumeResponse(billingResult, purchaseToken);
                        } else {
                            this$0.reportConsumeError(listener, purchaseToken,
                                    billingResult, zzjd.BILLING_RESULT_RECEIVED_FROM_PHONESKY,
                                    "Error consuming purchase with token. Response code: "
                                            + responseCode, null);
                        }
                    } catch (DeadObjectException e) {
                        this$0.reportConsumeError(listener, purchaseToken,
                                BillingConstants.SERVICE_DISCONNECTED,
                                zzjd.CONSUME_PURCHASE_SERVICE_CALL_EXCEPTION,
                                "Error consuming purchase!", e);
                    } catch (Exception e2) {
                        this$0.reportConsumeError(listener, purchaseToken,
                                BillingConstants.ERROR,
                                zzjd.CONSUME_PURCHASE_SERVICE_CALL_EXCEPTION,
                                "Error consuming purchase!", e2);
                    }
                }
                return null;
            }
            case 7:
                return queryProductDetails();
            // The default branch, used by kind 8, lists the owned purchases of one product type,
            // following continuation tokens page by page and gathering every page's purchases into
            // one list. An unready client or an empty type is answered at once with the list from
            // zzbw.zzk() in place of purchases. Otherwise the loop ends in a BillingHolder, either
            // OK with all purchases or built by createHolder from the first failure, and the
            // listener receives its result and list.
            default: {
                String productType = (String) callback;
                BillingClientImpl this$0 = (BillingClientImpl) owner;
                QueryPurchasesListener listener = (QueryPurchasesListener) input;
                if (!this$0.isReady()) {
                    zzjd zzjdVar = zzjd.SERVICE_CONNECTION_NOT_READY;
                    BillingResult billingResult2 = BillingConstants.SERVICE_DISCONNECTED;
                    this$0.logResult(9, billingResult2, zzjdVar);
                    listener.onQueryPurchasesResponse(billingResult2, zzbw.zzk());
                } else if (TextUtils.isEmpty(productType)) {
                    zzc.zzo("BillingClient", "Please provide a valid product type.");
                    zzjd zzjdVar5 = zzjd.EMPTY_PRODUCT_TYPE;
                    BillingResult billingResult3 = BillingConstants.EMPTY_PRODUCT_TYPE;
                    this$0.logResult(9, billingResult3, zzjdVar5);
                    listener.onQueryPurchasesResponse(billingResult3, zzbw.zzk());
                } else {
                    zzc.zzn("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(productType)));
                    List<Purchase> output = new ArrayList<>();
                    BillingHolder queryResult;
                    boolean v9 = this$0.supportsV9Api;
                    this$0.helper.getClass();
                    this$0.helper.getClass();
                    int billingFlags = 0;
                    long j = this$0.timestamp;
                    // The parameters are built once with the library version, developer id and
                    // timestamp and reused for every page; only the continuation token changes
                    // between calls.
                    Bundle queryPurchasesParams = new Bundle();
                    // Carries the continuation token: null for the first call, then the value
                    // returned by the previous page.
                    String currentSetting = null;
                    zzc.zzc(queryPurchasesParams, this$0.libraryVersion, this$0.developerId, j);
                    if (v9) {
                        // v9 is read once when building the parameters, while the page loop reads
                        // supportsV9Api again for each call.
                        queryPurchasesParams.putBoolean("enablePendingPurchases", true);
                    }
                    Bundle ownedItems;
                    // Pages through owned items until no continuation token is returned
                    queryLoop:
                    while (true) {
                        try {
                            zzap service;
                            synchronized (this$0.lock) {
                                service = this$0.service;
                            }
                            if (service == null) {
                                queryResult = this$0.createHolder(BillingConstants.SERVICE_DISCONNECTED,
                                        zzjd.SERVICE_RESET_TO_NULL,
                                        "Service has been reset to null",
                                        null);
                                break;
                            }
                            // Clients without v9 support call zzh at API version 3 with no
                            // parameter Bundle; otherwise the highest supported version among 26,
                            // 24, 19 and 9 is used. Example: supportsApi24 true and supportsApi26
                            // false gives 24, whatever supportsApi19 is.
                            if (!this$0.supportsV9Api) {
                                ownedItems = service.zzh(3, this$0.context.getPackageName(), productType, currentSetting);
                            } else {
                                int apiVersion;
                                if (this$0.supportsApi26) {
                                    apiVersion = 26;
                                } else if (this$0.supportsApi24) {
                                    apiVersion = 24;
                                } else if (this$0.supportsApi19) {
                                    apiVersion = 19;
                                } else {
                                    apiVersion = 9;
                                }
                                ownedItems = service.zzi(apiVersion, this$0.context.getPackageName(),
                                        productType, currentSetting, queryPurchasesParams);
                            }
                        } catch (DeadObjectException e2) {
                            queryResult = this$0.createHolder(BillingConstants.SERVICE_DISCONNECTED, zzjd.GET_PURCHASE_SERVICE_CALL_EXCEPTION,
                                    "Got exception trying to get purchases try to reconnect", e2);
                            break;
                        } catch (Exception e3) {
                            queryResult = this$0.createHolder(BillingConstants.ERROR, zzjd.GET_PURCHASE_SERVICE_CALL_EXCEPTION,
                                    "Got exception trying to get purchases try to reconnect", e3);
                            break;
                        }
                        // A page is valid only when its code is 0 and all three lists are present
                        // and non-null; otherwise validation stays ERROR or holds the service's
                        // own result, and reason is the constant for the first check that failed.
                        BillingResult error = BillingConstants.ERROR;
                        zzjd reason;
                        BillingResult validation;
                        if (ownedItems == null) {
                            zzc.zzo("BillingClient", "getPurchase() got null owned items list");
                            reason = zzjd.NULL_OWNED_ITEMS_LIST;
                            validation = error;
                        } else {
                            // The reply's code and debug message go into a fresh BillingResult, so
                            // a nonzero code fails the identity check below while keeping the
                            // service's own values.
                            int responseCode = zzc.zzb(ownedItems, "BillingClient");
                            String debugMessage = zzc.zzk(ownedItems, "BillingClient");
                            BillingResultBuilder billingResultBuilder = BillingResult.newBuilder();
                            billingResultBuilder.responseCode = responseCode;
                            billingResultBuilder.debugMessage = debugMessage;
                            validation = billingResultBuilder.build();
                            if (responseCode != 0) {
                                zzc.zzo("BillingClient", "getPurchase() failed. Response code: " + responseCode);
                                reason = zzjd.BILLING_RESULT_RECEIVED_FROM_PHONESKY;
                            } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                                    && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                                ArrayList<String> productDetailInfos = ownedItems.getStringArrayList(
                                        "INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String> oldProductDetailInfos = ownedItems.getStringArrayList(
                                        "INAPP_PURCHASE_DATA_LIST");
                                ArrayList<String> newProductDetails = ownedItems.getStringArrayList(
                                        "INAPP_DATA_SIGNATURE_LIST");
                                if (productDetailInfos == null) {
                                    zzc.zzo("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.");
                                    reason = zzjd.NULL_SKUS_LIST;
                                    validation = error;
                                } else if (oldProductDetailInfos == null) {
                                    zzc.zzo("BillingClient", "Bundle returned from getPurchase() contains null" +
                                            " purchases list.");
                                    reason = zzjd.NULL_PURCHASES_LIST;
                                    validation = error;
                                } else if (newProductDetails != null) {
                                    validation = BillingConstants.OK;
                                    reason = zzjd.REASON_UNSPECIFIED;
                                } else {
                                    zzc.zzo("BillingClient", "Bundle returned from getPurchase() contains null" +
                                            " signatures list.");
                                    reason = zzjd.NULL_SIGNATURES_LIST;
                                    validation = error;
                                }
                            } else {
                                zzc.zzo("BillingClient",
                                        "Bundle returned from getPurchase() doesn't contain required fields.");
                                reason = zzjd.MISSING_REQUIRED_PURCHASE_KEY;
                                validation = error;
                            }
                        }
                        // Compared by identity: only the key-check branch assigns the
                        // BillingConstants.OK instance itself, and any other value, including a
                        // result rebuilt from a nonzero service code, ends the query.
                        if (validation != BillingConstants.OK) {
                            queryResult = this$0.createHolder(validation, reason, "Purchase bundle invalid", null);
                            break;
                        }
                        // The lists are fetched again after validation; entry i of each describes
                        // the same purchase, and the loop runs over the size of the purchase-data
                        // list.
                        ArrayList<String> productDetailInfos = ownedItems.getStringArrayList(
                                "INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> oldProductDetailInfos = ownedItems.getStringArrayList(
                                "INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> newProductDetails = ownedItems.getStringArrayList(
                                "INAPP_DATA_SIGNATURE_LIST");
                        for (int i = 0; i < oldProductDetailInfos.size(); i++) {
                            String purchaseData = oldProductDetailInfos.get(i);
                            String signature = newProductDetails.get(i);
                            String sku = productDetailInfos.get(i);
                            zzc.zzn("BillingClient", "Sku is owned: ".concat(String.valueOf(sku)));
                            Purchase purchase;
                            // A JSON error in any purchase ends the whole query through the
                            // labelled break, and the holder is then built without the purchases
                            // gathered so far.
                            try {
                                purchase = new Purchase(purchaseData, signature);
                            } catch (JSONException e1) {
                                queryResult = this$0.createHolder(BillingConstants.ERROR,
                                        zzjd.ERROR_DECODING_PURCHASE_DATA,
                                        "Got an exception trying to decode the purchase!",
                                        e1);
                                break queryLoop;
                            }
                            String purchaseToken = purchase.c();
                            // A purchase whose c() value is empty is still kept, but it sets a
                            // flag so that one EMPTY_PURCHASE_TOKEN event is logged for the page.
                            if (TextUtils.isEmpty(purchaseToken)) {
                                zzc.zzo("BillingClient", "BUG: empty/null token!");
                                billingFlags = 1;
                            }
                            output.add(purchase);
                        }
                        // Example: a page with three purchases, two of them with empty tokens,
                        // logs once and then clears the flag for the next page.
                        if (billingFlags != 0) {
                            this$0.logResult(9, BillingConstants.ERROR, zzjd.EMPTY_PURCHASE_TOKEN);
                            billingFlags = 0;
                        }
                        // getString returns null when the key is absent, and TextUtils.isEmpty
                        // treats null and "" alike, so either ends paging. Example: page one
                        // returns two purchases and a token, page two one purchase and no token,
                        // and the listener gets three purchases with OK.
                        currentSetting = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                        zzc.zzn("BillingClient", "Continuation token: ".concat(String.valueOf(currentSetting)));
                        if (TextUtils.isEmpty(currentSetting)) {
                            queryResult = new BillingHolder(BillingConstants.OK, false,
                                    output, 21);
                            break;
                        }
                    }
                    // Holders from createHolder may carry no purchase list; the listener then gets
                    // the list from zzbw.zzk() instead of null.
                    List purchases = (List) queryResult.purchases;
                    BillingResult billingResult = (BillingResult) queryResult.billingResult;
                    if (purchases != null) {
                        listener.onQueryPurchasesResponse(billingResult, purchases);
                    } else {
                        listener.onQueryPurchasesResponse(billingResult, zzbw.zzk());
                    }
                }
                return null;
            }
        }
    }

    /**
     * Layout for kinds 0 to 2, which cast owner to com.lanrania.sdk.iap.a. Owner holds the client,
     * input the request data (a List, a Bundle or an IgniteManager) and callback the listener
     * where one is used.
     */
    public BillingTask(com.lanrania.sdk.iap.a client, Object obj1, Object obj2, int k) {
        this.kind = k;
        this.owner = client;
        this.input = obj1;
        this.callback = obj2;
    }

    /**
     * Constructor for kinds 3 to 7: the client goes into input, the first argument into callback
     * and the second into owner, which is the layout those branches cast from. Example: kind 4
     * passes the PurchaseTokenCallback as obj1 and the PurchaseTokenRequest as obj2.
     */
    public BillingTask(BillingClientImpl client, Object obj1, Object obj2, int k) {
        this.kind = k;
        this.input = client;
        this.callback = obj1;
        this.owner = obj2;
    }

    /**
     * Kind 7 fetches product details for a ProductDetailsRequest in batches of 20, merging the
     * details and unfetched entries of all batches into one ProductDetailsResponse. An unready
     * client or missing product-details support is answered at once with two lists from
     * zzbw.zzk(). Any failure ends the loop with a result from buildResult, and the listener then
     * receives that result's code, message and lists.
     */
    private final Object queryProductDetails() {
        List<ProductRequestItem> productsList;
        BillingClientImpl this$0 = (BillingClientImpl) input;
        ProductDetailsListener listener = (ProductDetailsListener) callback;
        ProductDetailsRequest request = (ProductDetailsRequest) owner;
        if (this$0.isReady() == false) {
            zzjd zzjdVar = zzjd.SERVICE_CONNECTION_NOT_READY;
            BillingResult billingResult2 =
                    BillingConstants.SERVICE_DISCONNECTED;
            this$0.logResult(7, billingResult2, zzjdVar);
            listener.onProductDetailsResponse(billingResult2, new ProductDetailsResponse
                    (zzbw.zzk(), zzbw.zzk()));
        } else if (!this$0.productDetailsSupported) {
            zzc.zzo("BillingClient", "Querying product details is not supported.");
            zzjd zzjdVar2 = zzjd.PRODUCT_DETAILS_NOT_SUPPORTED;
            BillingResult billingResult3 =
                    BillingConstants.PRODUCT_DETAILS_NOT_SUPPORTED;
            this$0.logResult(7, billingResult3, zzjdVar2);
            listener.onProductDetailsResponse(billingResult3, new ProductDetailsResponse
                    (zzbw.zzk(), zzbw.zzk()));
        } else {
            ArrayList<ProductDetail> productDetailList = new ArrayList<>();
            ArrayList<UnfetchedProduct> unfetchedProductList = new ArrayList<>();
            // The type of the first product is sent for every batch, so products must be
            // non-empty, and a request of mixed types is queried under that one type.
            String productType = ((ProductRequestItem) request.products.get(0)).type;
            productsList = request.products;
            int listSize = productsList.size();
            int startIndex = 0;
            ProductBatchResult batchResult;
            // Product details are requested in batches of 20
            batchLoop:
            while (true) {
                if (startIndex >= listSize) {
                    batchResult = new ProductBatchResult(0, "", productDetailList, unfetchedProductList);
                    break;
                }
                // Example: 25 products give the batches 0 to 20 and 20 to 25.
                int endIndex = startIndex + 20;
                if (endIndex > listSize) {
                    endIndex = listSize;
                }
                List<ProductRequestItem> batch = new ArrayList<>(productsList.subList(startIndex,
                        endIndex));
                ArrayList<String> skusList = new ArrayList<>();
                for (ProductRequestItem item : batch) {
                    skusList.add(item.productId);
                }
                // Each batch sends only its product ids under "ITEM_ID_LIST"; the full
                // ProductRequestItem batch goes separately into the parameters built by zzc.zzg.
                Bundle skuDetailsBundle = new Bundle();
                skuDetailsBundle.putStringArrayList("ITEM_ID_LIST",
                        skusList);
                String libraryVersion = this$0.libraryVersion;
                skuDetailsBundle.putString("playBillingLibraryVersion",
                        libraryVersion);
                Bundle skuDetailsResponse;
                try {
                    zzap service;
                    synchronized (this$0.lock) {
                        service = this$0.service;
                    }
                    if (service == null) {
                        batchResult = this$0.buildResult(BillingConstants.SERVICE_DISCONNECTED,
                                zzjd.SERVICE_RESET_TO_NULL,
                                "Service has been reset to null.",
                                null);
                        break;
                    }
                    if (this$0.supportsApi19) {
                        this$0.helper.getClass();
                    }
                    this$0.ensureInitialized();
                    this$0.ensureInitialized();
                    this$0.ensureInitialized();
                    this$0.ensureInitialized();
                    zza billingFlags = zza.zza(false, true, true, true, false, true);
                    Bundle requestParams = zzc.zzg(libraryVersion, this$0.developerId,
                            batch, null, null, billingFlags, this$0.timestamp);
                    // API version 17, or 20 when useAlternateApi is set.
                    int apiVersion = 17;
                    if (this$0.useAlternateApi) {
                        apiVersion = 20;
                    }
                    skuDetailsResponse = service.zzj(apiVersion, this$0.context.getPackageName(),
                            productType, skuDetailsBundle, requestParams);
                } catch (DeadObjectException e) {
                    BillingResult billingResult3 = BillingConstants.SERVICE_DISCONNECTED;
                    zzjd zzjdVar2 = zzjd.GET_SKU_DETAILS_SERVICE_CALL_EXCEPTION;
                    batchResult = this$0.buildResult(billingResult3, zzjdVar2, "queryProductDetailsAsync got a remote exception (try to reconnect).", e);
                    break;
                } catch (Exception e) {
                    BillingResult billingResult3 = BillingConstants.ERROR;
                    zzjd zzjdVar3 = zzjd.GET_SKU_DETAILS_SERVICE_CALL_EXCEPTION;
                    batchResult = this$0.buildResult(billingResult3, zzjdVar3, "queryProductDetailsAsync got a remote exception (try to reconnect).", e);
                    break;
                }
                // The response checks run in order: a null Bundle, then a Bundle without
                // "DETAILS_LIST", then a null list under that key. The missing-key case reports
                // the service's nonzero code, or code 6 when that code is 0.
                if (skuDetailsResponse == null) {
                    batchResult = this$0.buildResult(BillingConstants.NULL_RESPONSE,
                            zzjd.NULL_BUNDLE_FROM_GET_SKU_DETAILS_SERVICE_CALL,
                            "queryProductDetailsAsync got empty product details response.", null);
                    break;
                }
                if (!skuDetailsResponse.containsKey("DETAILS_LIST")) {
                    int result = zzc.zzb(skuDetailsResponse, "BillingClient");
                    String debugMessage = zzc.zzk(skuDetailsResponse, "BillingClient");
                    if (result != 0) {
                        batchResult = this$0.buildResult(BillingConstants.fromResponseCode(result, debugMessage),
                                zzjd.BILLING_RESULT_RECEIVED_FROM_PHONESKY,
                                EnumNames.format(result, "getSkuDetails() failed for queryProductDetailsAsync. Response code: "),
                                null);
                    } else {
                        batchResult = this$0.buildResult(BillingConstants.fromResponseCode(6, debugMessage),
                                zzjd.MISSING_DETAILS_LIST_IN_GET_SKU_DETAILS_RESPONSE,
                                "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.",
                                null);
                    }
                    break;
                }
                ArrayList<String> detailsList = skuDetailsResponse.getStringArrayList("DETAILS_LIST");
                if (detailsList == null) {
                    batchResult = this$0.buildResult(BillingConstants.NULL_RESPONSE,
                            zzjd.NULL_DETAILS_LIST_IN_GET_SKU_DETAILS_RESPONSE,
                            "queryProductDetailsAsync got null response list", null);
                    break;
                }
                List<ProductDetail> productDetailInfos = new ArrayList<>();
                int result = detailsList.size();
                // Each entry is parsed on its own; one bad JSON entry fails the whole request with
                // code 6 through the labelled break.
                for (int i = 0; i < result; i++) {
                    String productDetailInfo = detailsList.get(i);
                    ProductDetail localProductDetail;
                    try {
                        localProductDetail = new ProductDetail(productDetailInfo);
                    } catch (JSONException e) {
                        batchResult = this$0.buildResult(BillingConstants.fromResponseCode(6, "Error trying to decode SkuDetails."), zzjd.ERROR_DECODING_SKU_DETAILS, "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e);
                        break batchLoop;
                    }
                    zzc.zzn("BillingClient", "Got product details: " + localProductDetail.toString());
                    productDetailInfos.add(localProductDetail);
                }
                // When the service supplies "UNFETCHED_PRODUCT_LIST", those entries are used as
                // they are; otherwise the unfetched list is derived by comparing the batch with
                // the parsed details.
                ArrayList<String> unfetchedProductInfos = skuDetailsResponse.getStringArrayList("UNFETCHED_PRODUCT_LIST");
                List<UnfetchedProduct> unfetchedProducts = new ArrayList<UnfetchedProduct>();
                try {
                    unfetchedProducts = new ArrayList<>();
                    if (unfetchedProductInfos != null) {
                        for (String unfetchedInfo : unfetchedProductInfos) {
                            UnfetchedProduct unfetchedProduct = new UnfetchedProduct(unfetchedInfo);
                            zzc.zzn("BillingClient", "Got unfetchedProduct: " + unfetchedProduct.toString());
                            unfetchedProducts.add(unfetchedProduct);
                        }
                    } else {
                        // Requested products missing from the response are reported as unfetched
                        for (ProductRequestItem productRequest : batch) {
                            // A request counts as fetched only when some detail matches both its
                            // productId and its type. Example: requesting x as type T1 and y as
                            // type T2, with details only for x as T1, yields one unfetched entry
                            // for y with statusCode 0; x returned as T2 would also count as
                            // unfetched.
                            boolean productFound = false;
                            for (ProductDetail productDetail : productDetailInfos) {
                                if (productRequest.productId.equals(productDetail.productId)) {
                                    if (productRequest.type.equals(productDetail.type)) {
                                        productFound = true;
                                        break;
                                    }
                                }
                            }
                            if (!productFound) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("productId", productRequest.productId)
                                         .put("type", productRequest.type)
                                         .put("statusCode", 0);
                                UnfetchedProduct unfetchedProduct = new UnfetchedProduct(jsonObject.toString());
                                unfetchedProducts.add(unfetchedProduct);
                            }
                        }
                    }
                } catch (JSONException e) {
                    BillingResult billingResult3 = BillingConstants.fromResponseCode(6, "Error trying to decode SkuDetails.");
                    zzjd zzjdVar3 = zzjd.ERROR_DECODING_SKU_DETAILS;
                    batchResult = this$0.buildResult(billingResult3, zzjdVar3, "Got a JSON exception trying to decode UnfetchedProduct. \n Exception: ", e);
                    break;
                }
                // A batch's results are appended only after it has been fully parsed, so a failing
                // batch adds nothing of its own.
                productDetailList.addAll(productDetailInfos);
                unfetchedProductList.addAll(unfetchedProducts);
                startIndex = endIndex;
            }
            // Turns the batch result's code and debug message into a BillingResult; on success
            // that is code 0 with an empty message.
            listener.onProductDetailsResponse(BillingConstants.fromResponseCode(batchResult.responseCode, (String) batchResult.debugMessage),
                    new ProductDetailsResponse((ArrayList) batchResult.products, (ArrayList) batchResult.unfetched));
        }
        return null;
    }

    /**
     * Kind 5 sends a reporting request for the billing program in BillingProgramParams. After the
     * readiness, program-support and service checks, it builds a metadata message and a
     * string-keyed parameter message, puts both as byte arrays into one Bundle and passes it to
     * service.zzm with a DelegateToBackendCallback. That callback is built from the listener,
     * program, holder, request id and executor. DeadObjectException and runtime exceptions go
     * through reportError, while NameNotFoundException and other RemoteExceptions leave the
     * method.
     */
    private final Object sendBillingReportingRequest() throws PackageManager.NameNotFoundException, RemoteException {
        BillingClientImpl billingClient = (BillingClientImpl) input;
        ReportingListener reportingListener = (ReportingListener) callback;
        BillingProgramParams params = (BillingProgramParams) owner;
        try {
            if (billingClient.isReady() == false) {
                billingClient.reportError(reportingListener,
                        BillingConstants.SERVICE_DISCONNECTED, zzjd.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            if (billingClient.billingProgramSupported == false) {
                zzc.zzo("BillingClient", "Current client doesn't support " +
                        "the provided billing program.");
                billingClient.reportError(reportingListener, BillingConstants.BILLING_PROGRAM_NOT_SUPPORTED,
                        zzjd.BILLING_PROGRAM_NOT_SUPPORTED, null);
                return null;
            }
            Object lock = billingClient.lock;
            zzap service;
            synchronized (lock) {
                service = billingClient.service;
            }
            if (service == null) {
                billingClient.reportError(reportingListener,
                        BillingConstants.SERVICE_DISCONNECTED, zzjd.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String libraryVersion = billingClient.libraryVersion;
            zzeg billingReportingDetails =
                    AndroidUtils.buildRequest(billingClient.context, libraryVersion,
                            "createIndirectBillingReportingDetails");
            // Each parameter value is wrapped in its own zziq built through a zzio builder and
            // stored under a string key in the zzhu map.
            zzhu requestParams = zzhx.zza();
            zzio libraryVersionBuilder = zziq.zza();
            libraryVersionBuilder.zza(libraryVersion);
            zziq libraryVersionValue = (zziq) libraryVersionBuilder.zzi();
            requestParams.zza("PLAY_BILLING_LIBRARY_VERSION", libraryVersionValue);
            zzio packageNameBuilder = zziq.zza();
            packageNameBuilder.zza(billingClient.context.getPackageName());
            zziq packageNameValue = (zziq) packageNameBuilder.zzi();
            requestParams.zza("CALLING_PACKAGE", packageNameValue);
            zzio billingProgramBuilder = zziq.zza();
            // The program number is sent as its decimal string, so program 3 becomes "3".
            billingProgramBuilder.zza(String.valueOf(params.program));
            zziq billingProgramValue = (zziq) billingProgramBuilder.zzi();
            requestParams.zza("BILLING_PROGRAM", billingProgramValue);
            zzio responseFormatBuilder = zziq.zza();
            responseFormatBuilder.zza("RESPONSE_FORMAT_PROTO");
            zziq responseFormatValue = (zziq) responseFormatBuilder.zzi();
            requestParams.zza("RESPONSE_FORMAT", responseFormatValue);
            // Billing program 3 also reports the app's first install time
            if (params.program == 3) {
                // firstInstallTime is in milliseconds since the epoch and is sent as a decimal
                // string; a NameNotFoundException from getPackageInfo is not caught here.
                PackageManager packageManager = billingClient.context.getPackageManager();
                String packageName = billingClient.context.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                String firstInstallTime = String.valueOf(packageInfo.firstInstallTime);
                zzio installTimeBuilder = zziq.zza();
                installTimeBuilder.zza(firstInstallTime);
                zziq installTimeValue = (zziq) installTimeBuilder.zzi();
                requestParams.zza("APP_INSTALL_TIME_MILLIS", installTimeValue);
            }
            // The map is finished only after the optional install time has been added, so it
            // carries four or five entries.
            zzeg params_ = (zzhx) requestParams.zzi();
            Bundle bundle = new Bundle();
            byte[] arr = billingReportingDetails.zzQ();
            bundle.putByteArray("REQUEST_METADATA", arr);
            byte[] arr_ = params_.zzQ();
            bundle.putByteArray("REQUEST_PARAMS", arr_);
            // holder and requestId are read before prepareRequest runs, so the callback carries
            // the values from before that call.
            int program = params.program;
            BillingHolder billingHolder = billingClient.holder;
            int requestId = billingClient.requestId;
            billingClient.prepareRequest();
            ExecutorService executor = billingClient.getExecutorService();
            DelegateToBackendCallback delegateBackendCallback =
                    new DelegateToBackendCallback(reportingListener, program, billingHolder, requestId, executor, 0);
            // The method returns null once zzm returns; any answer for the listener comes only
            // through the callback.
            service.zzm(bundle, delegateBackendCallback);
            return null;
        } catch (DeadObjectException e) {
            billingClient.reportError(reportingListener, BillingConstants.SERVICE_DISCONNECTED,
                    zzjd.SERVICE_CALL_EXCEPTION, e);
        } catch (RuntimeException e2) {
            billingClient.reportError(reportingListener, BillingConstants.ERROR,
                    zzjd.SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }

}
