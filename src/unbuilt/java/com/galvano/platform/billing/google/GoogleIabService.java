/*
 * Wraps a billing client from the com.galvano.platform.billing.google.api package behind the
 * IIabService interface, so callers can run item-detail queries, owned-purchase queries, purchases
 * and consumes through one object. Each client operation is wrapped in a Runnable and passed to
 * executeServiceRequest, which runs it at once when connected or after a fresh connection attempt.
 * A purchase keeps its item, payment key and listener in fields until the client reports back
 * through onPurchasesUpdated, which is the only place that completes it. A lock-guarded flag lets
 * only one purchase or parallel detail query be active at a time; flagEndAsync must run on every
 * path that ends such an operation, or later ones fail with the in-progress error.
 */
package com.galvano.platform.billing.google;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.android.utils.ObjectUtils;
import com.galvano.platform.AuthType;
import com.galvano.platform.Galvano;
import com.galvano.platform.JoypleSharedPreferenceManager;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabPurchase;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.IabSkuDetails;
import com.galvano.platform.billing.JoypleInAppItem;
import com.galvano.platform.billing.google.api.BillingClient;
import com.galvano.platform.billing.google.api.BillingClientStateListener;
import com.galvano.platform.billing.google.api.BillingFlowParams;
import com.galvano.platform.billing.google.api.ConsumeResponseListener;
import com.galvano.platform.billing.google.api.Purchase;
import com.galvano.platform.billing.google.api.PurchasesUpdatedListener;
import com.galvano.platform.billing.google.api.SkuDetails;
import com.galvano.platform.billing.google.api.SkuDetailsParams;
import com.galvano.platform.billing.google.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabService implements IIabService, PurchasesUpdatedListener {
    private static final String TAG = "[GoogleIabService] ";
    private Activity _activity;

    /**
     * Total device memory in megabytes, used only to choose between the serial and parallel detail
     * queries; it stays 0 when no ActivityManager is available, which keeps large lists on the
     * serial path.
     */
    private long _totalRAM = 0;

    /**
     * Listener of the purchase in flight; onPurchasesUpdated notifies it once and then sets it to
     * null, so a client callback that arrives without a pending purchase notifies no one.
     */
    private IIabCallback.OnPurchaseListener _purchaseListener;

    /**
     * Is an asynchronous operation in progress?  (only one at a time can be in progress)
     */
    private final Object _asyncInProgressLock = new Object();
    /**
     * Read and written only inside the _asyncInProgressLock blocks of flagStartAsync and
     * flagEndAsync.
     */
    boolean _asyncInProgress = false;

    /**
     * Both counters are recreated for every parallel detail query: one counts finished chunk
     * callbacks, the other keeps the last non-OK response code seen.
     */
    private AtomicInteger _getItemInfoCnt;
    private AtomicInteger _requestResponseCode;

    /**
     * (for logging/debugging) What we're doing when the async operation started.
     */
    private String _asyncOperation = "";

    private BillingClient _billingClient;
    /**
     * Result code of the latest connection setup; -1 until the first setup reports, so
     * isIabServiceInitialized is false before then.
     */
    private int _billingClientResponseCode = -1;
    /**
     * Set true only by an OK setup and set false by the disconnect callback; decides whether
     * executeServiceRequest reconnects first.
     */
    private boolean _isServiceConnected;
    private JoypleInAppItem _requestItem;
    private String _paymentKey;
    /**
     * Number of 20-id chunks sent by the current parallel query; the callback that brings the
     * finished count up to this value builds the final result.
     */
    private int _requestItemInfoSize = 0;
    /**
     * Collects one detail list per successful chunk; its capacity equals the chunk count, so put
     * never blocks, and it is set to null once the query finishes.
     */
    private BlockingQueue<List<SkuDetails>> _receviceItemList;

    public GoogleIabService(Activity activity) {
        _activity = activity;
        // The builder runs on the UI thread; when the constructor itself runs there, runOnUiThread
        // executes it at once, otherwise it is posted and _billingClient stays null until the UI
        // thread reaches it.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _billingClient = BillingClient.newBuilder(_activity).setListener(GoogleIabService.this).build();
            }
        });

        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        if(am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Converts bytes to megabytes (1048576 = 1024 * 1024); for example 3221225472 bytes
            // gives 3072.
            _totalRAM = mi.totalMem / 1048576L;
        }

    }

    /**
     * Decides whether queryItemDetails splits the request: lists of 20 ids or fewer always go
     * serial, and longer lists go parallel only when total RAM is above 2100 MB, e.g. 45 ids on a
     * 3072 MB device go parallel while the same list on a 2048 MB device goes serial.
     */
    private boolean enableParallelItemDetal(List<String> productIdList)
    {
        boolean enableParallel = false;

        if(productIdList != null && productIdList.size() <= 20)
        {
            return enableParallel;
        }

        JoypleLogger.w(TAG + "Memory : " + _totalRAM);
        if(_totalRAM > 2100L) {
            enableParallel = true;
        }else{
            enableParallel = false;
        }


        return enableParallel;
    }

    /**
     * Runs the request right away when the client is marked connected; otherwise it starts a
     * connection and runs the request once setup reports, whatever the setup result code.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (_isServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    private void flagEndAsync() {
        synchronized (_asyncInProgressLock) {
            JoypleLogger.d(TAG + "Ending async operation: " + _asyncOperation);
            _asyncOperation = "";
            _asyncInProgress = false;
        }
    }

    /**
     * Throws instead of waiting when another tracked operation is active; the exception carries an
     * IabResult with code 3 and a message naming both operations, which callers hand straight to
     * their listener.
     */
    private void flagStartAsync(String refresh) throws IabAsyncInProgressException {
        synchronized (_asyncInProgressLock) {
            if (_asyncInProgress) {
                String msg = "Can't start async operation (" + refresh + ") because another async operation ("
                        + _asyncOperation + ") is in progress.";

                IabResult iabResult = new IabResult(3, msg, _activity);
                throw new IabAsyncInProgressException(iabResult);
            }
            _asyncOperation = refresh;
            _asyncInProgress = true;
            JoypleLogger.d(TAG + "Starting async operation: " + refresh);
        }
    }

    /**
     * Starts the purchase screen. The item, listener and payment key are stored only inside the
     * runnable, i.e. after the connection is available, because onPurchasesUpdated reads them back
     * to build and route the result.
     */
    private void purchaseFlow(JoypleInAppItem item, String paymentKey, IIabCallback.OnPurchaseListener purChasesListener)
    {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                _requestItem = item;
                _purchaseListener = purChasesListener;
                _paymentKey = paymentKey;

                // Developer payload is paymentKey#userKey#productId, e.g. "pk1#u9#gem_100"; for
                // one login type two more '#'-separated fields (that type's login type value and a
                // player id) are appended.
                StringBuilder developerPayloadSb = new StringBuilder(paymentKey);
                developerPayloadSb.append("#");
                developerPayloadSb.append(Profile.getLoginUserKey());
                developerPayloadSb.append("#");
                developerPayloadSb.append(item.getProductId());

                String loginType = JoypleSharedPreferenceManager.getLoginType(Galvano.sContext);
                if (!TextUtils.isEmpty(loginType)) {
                    // AuthType.valueOf throws IllegalArgumentException when the stored login type
                    // string matches no constant.
                    AuthType authType = AuthType.valueOf(loginType);
                    JoypleLogger.d(TAG + "user_purchase_data authType : " + authType);
                    if (authType == AuthType.KAKAO) {
                        developerPayloadSb.append("#");
                        developerPayloadSb.append(authType.getLoginType());
                        developerPayloadSb.append("#");
                        developerPayloadSb.append(Galvano.getInstance().getKakaoPlayerId());
                    }
                }

                // Start the purchase UI flow.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSku(item.getProductId())
                        .setType(item.getItemType())
                        .setDeveloperPayload(developerPayloadSb.toString())
                        .build();

                // The result of this launch is not read here; purchase outcomes arrive through
                // onPurchasesUpdated.
                _billingClient.launchBillingFlow(_activity, flowParams);
            }
        });
    }

    /**
     * Splits the id list into chunks of 20, queries each chunk with its own asynchronous request,
     * and merges the answers once every chunk has called back. The async flag is taken first, so a
     * concurrent purchase or parallel query makes this fail immediately through the listener.
     */
    private void queryItemDetailsWithParallel(final boolean moreSkusOnly, final List<String> productIdList, final IIabCallback.OnQueryInventoryListener queryInventoryListener)
    {
        try {
            flagStartAsync("queryItemDetails");
        } catch (IabAsyncInProgressException e) {
            queryInventoryListener.fail(e.getResult());
            return;
        }

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                int processCnt = 0;
                JoypleLogger.w(TAG + "Start ");
                // Split the product ids into chunks of 20
                ArrayList<ArrayList<String>> total = new ArrayList<ArrayList<String>>();
                // mod counts full chunks and residue the leftover ids: 45 ids give mod 2 and
                // residue 5, so the chunks cover indexes 0-20, 20-40 and 40-45 (end exclusive) and
                // three requests are sent.
                int mod = productIdList.size() / 20;
                int residue = productIdList.size() % 20;

                for (int i = 0; i < mod; i++) {
                    ArrayList<String> ids = new ArrayList<String>();

                    int to = i * 20 + 20;
                    int from = 0 + i * 20;

                    for (String itemId : productIdList.subList(from, to)) {
                        ids.add(itemId);
                    }

                    total.add(ids);
                }

                if (residue != 0) {
                    ArrayList<String> ids = new ArrayList<String>();

                    int to = mod * 20 + residue;
                    int from = mod * 20;

                    for (String itemId : productIdList.subList(from, to)) {
                        ids.add(itemId);
                    }

                    total.add(ids);
                }

                // Counters and queue are reset before any request is sent, so callbacks from this
                // query never see values left by an earlier one.
                _requestItemInfoSize = total.size();
                _getItemInfoCnt = new AtomicInteger(0);
                _requestResponseCode = new AtomicInteger(0);
                _receviceItemList = new ArrayBlockingQueue<List<SkuDetails>>(_requestItemInfoSize);

                for (final ArrayList<String> addIds : total) {
                    processCnt++;
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(addIds);
                    // moreSkusOnly selects subscription items; otherwise in-app items are queried.
                    // Every chunk uses the same type.
                    if (moreSkusOnly) {
                        params.setType(BillingClient.SkuType.SUBS);
                    } else {
                        params.setType(BillingClient.SkuType.INAPP);
                    }

                    JoypleLogger.w(TAG + "Run ItemDetail Thread Cnt : " + processCnt);
                    _billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            // A non-OK chunk records its code and adds nothing; an OK chunk with a
                            // null list is logged and also adds nothing, yet both still count
                            // toward completion below.
                            if (responseCode != BillingClient.BillingResponse.OK) {
                                JoypleLogger.w(TAG + "Error : " + responseCode);
                                _requestResponseCode.set(responseCode);
                            } else if (skuDetailsList == null) {
                                JoypleLogger.w(TAG + "Error : " + responseCode);
                            } else {
                                JoypleLogger.w(TAG + "가져온 아이템 갯수 : " + skuDetailsList.size());
                                try {
                                    _receviceItemList.put(skuDetailsList);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Every callback increments the count, so exactly one callback, the
                            // one that brings the count to the chunk total, merges or fails the
                            // whole query.
                            int total = _getItemInfoCnt.incrementAndGet();
                            JoypleLogger.w(TAG + "total : " + total);
                            if (total == _requestItemInfoSize) {
                                // Any non-OK chunk fails the whole query with the most recently
                                // recorded error code, discarding the lists that did arrive.
                                if (_requestResponseCode.get() != BillingClient.BillingResponse.OK) {
                                    _receviceItemList = null;
                                    flagEndAsync();

                                    queryInventoryListener.fail(new IabResult(_requestResponseCode.get(), "Google Error ( " + _requestResponseCode.get() + " )", _activity));
                                } else {
                                    List<SkuDetails> skuDetails = new ArrayList<SkuDetails> ();

                                    // Drains the queue into one list; chunk order follows callback
                                    // arrival, not the original id order.
                                    while (!_receviceItemList.isEmpty()) {
                                        skuDetails.addAll(_receviceItemList.poll());
                                    }

                                    final IabInventory result = new IabInventory();
                                    for (SkuDetails add : skuDetails) {
                                        try {
                                            // Entries whose JSON fails to parse are skipped, so
                                            // the inventory can hold fewer details than were
                                            // returned.
                                            result.addSkuDetails(new IabSkuDetails(add.getType(), add.getOriginalJson()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    _receviceItemList = null;

                                    // The flag is cleared before the listener runs, so the
                                    // listener may start another tracked operation from inside
                                    // success or fail.
                                    flagEndAsync();
                                    queryInventoryListener.success(result);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the whole id list as one request; unlike the parallel path it does not take the async
     * flag, so it can run alongside a purchase.
     */
    private void queryItemDetailsWithSerial(final boolean moreSkusOnly, final List<String> productIdList, final IIabCallback.OnQueryInventoryListener queryInventoryListener)
    {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(productIdList);
                if (moreSkusOnly) {
                    params.setType(BillingClient.SkuType.SUBS);
                } else {
                    params.setType(BillingClient.SkuType.INAPP);
                }

                _billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode != BillingClient.BillingResponse.OK) {
                                    queryInventoryListener.fail(new IabResult(responseCode, "Google Error ( " + responseCode + " )", _activity));
                                } else {
                                    final IabInventory result = new IabInventory();
                                    // Entries that fail JSON parsing are skipped rather than
                                    // failing the query.
                                    for (SkuDetails add : skuDetailsList) {
                                        try {
                                            result.addSkuDetails(new IabSkuDetails(add.getType(), add.getOriginalJson()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    queryInventoryListener.success(result);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Connects on the UI thread. The follow-up runnable runs after setup whatever the response
     * code, so callers must check _billingClientResponseCode, as startIabService does.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                        Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);

                        if (billingResponseCode == BillingClient.BillingResponse.OK) {
                            _isServiceConnected = true;
                        }

                        // Stored before the follow-up runs, which lets startIabService read the
                        // code of this very setup.
                        _billingClientResponseCode = billingResponseCode;

                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only clears the connected flag; the next executeServiceRequest then
                        // reconnects before running its request.
                        _isServiceConnected = false;
                    }
                });
            }
        });
    }

    /**
     * Checks if subscription purchases are supported.
     *
     * @return True if subscriptions are supported.
     */
    public boolean areSubscriptionsSupported() {
        // Asks the client directly, so it is only meaningful once a connection has been set up;
        // queryPurchases calls it from inside its request runnable for that reason.
        int responseCode = _billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }

        return  responseCode == BillingClient.BillingResponse.OK;
    }

    @Override
    public void consume(final List<IabPurchase> purchases, final IIabCallback.OnConsumeListener consumeListener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Only the first purchase of the list is consumed; the listener still receives the
                // whole list together with a single result for that one purchase.
                final IabPurchase purchase = purchases.get(0);
                ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        List<IabResult> results = new ArrayList<IabResult>();

                        if (responseCode == BillingClient.BillingResponse.OK) {
                            results.add(new IabResult(BillingClient.BillingResponse.OK, "Successful consume of productId : " + purchase.getProductId(), _activity));
                        } else {
                            results.add(new IabResult(responseCode, "Google Error ( " + responseCode + " )", _activity));
                        }

                        consumeListener.OnConsumeFinishedListener(purchases, results);
                    }
                };
                _billingClient.consumeAsync(purchase.getToken(), consumeResponseListener);
            }
        });
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
       // Always returns false, because purchase results reach this service through
       // onPurchasesUpdated and not through activity results.
       return false;
    }

    @Override
    public boolean isIabServiceInitialized() {
        // Both parts are needed: a setup can succeed and the service disconnect later, which
        // clears only _isServiceConnected.
        return (_billingClientResponseCode == BillingClient.BillingResponse.OK) && _isServiceConnected;
    }

    @Override
    public void launchPurchaseFlow(Activity act, final JoypleInAppItem item, final String paymentKey, JSONObject extraData, final IIabCallback.OnPurchaseListener purChasesListener) {
        try {
            flagStartAsync("launchPurchaseFlow");
        } catch (IabAsyncInProgressException e){
            purChasesListener.fail(e.getResult());
            return;
        }

        // In-app items go straight to the purchase flow. Any other type first loads owned
        // purchases to check whether the same subscription product is already held by a different
        // user key.
        if(item.getItemType().equals(BillingClient.SkuType.INAPP)) {
            purchaseFlow(item, paymentKey, purChasesListener);
        } else {
            queryPurchases(new IIabCallback.OnQueryInventoryListener() {
                           @Override
                           public void success(final IabInventory result) {
                               boolean bEnableSubItem = true;

                               // A missing inventory or purchase list is treated as no conflicting
                               // subscription.
                               if (result == null || result.getAllPurchases() == null) {
                                   bEnableSubItem = true;
                               } else {
                                   for (IabPurchase purchase : result.getAllPurchases()) {
                                       if (purchase.getItemType().equals(BillingClient.SkuType.SUBS) && (purchase.getProductId().equals(item.getProductId()))) {
                                           // A subscription of the same product owned by the
                                           // current login user key does not block; only one owned
                                           // by another user key does, and that fails with code
                                           // -3421.
                                           if (!purchase.getUserKey().equals(Profile.getLoginUserKey())) {
                                               JoypleLogger.d(TAG + "Purchase Data : " + purchase.toString());
                                               bEnableSubItem = false;
                                               break;
                                           }
                                       }
                                   }
                               }

                               if (bEnableSubItem) {
                                   purchaseFlow(item, paymentKey, purChasesListener);
                               } else {
                                   // Both failure branches release the async flag here; on the
                                   // success path it stays set until onPurchasesUpdated.
                                   flagEndAsync();
                                   IabResult result1 = new IabResult(-3421, "You already own a subscription product.", Galvano.getStaticContext());
                                   purChasesListener.fail(result1);
                               }
                           }

                           @Override
                           public void fail(IabResult result) {
                               flagEndAsync();
                               purChasesListener.fail(result);
                           }
                       }
            );
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Called when the purchase flow reports updated purchases.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The flag taken by launchPurchaseFlow is released first, before the result is examined,
        // so each outcome below leaves the service free for the next operation.
        flagEndAsync();

        if (responseCode == BillingClient.BillingResponse.OK) {
            // An OK code with no purchases fails with -3508 and drops the stored request state.
            if(purchases == null || purchases.size() == 0)
            {
                if (_purchaseListener != null) {
                    _requestItem = null;
                    _paymentKey = null;
                    _purchaseListener.fail(new IabResult(-3508, "IAB returned null purchaseData", _activity));
                    _purchaseListener = null;
                }
                return;
            }

            // Only the first reported purchase is turned into a result.
            Purchase purchase = purchases.get(0);

            JoypleLogger.w(TAG + "purchase data " + purchase.toString());
            try {
                if (_purchaseListener != null) {
                    // The item type comes from the stored request item, as the purchase JSON is
                    // parsed by IabPurchase with that type.
                    IabPurchase iabPurchase = new IabPurchase(_requestItem.getItemType(), purchase.getOriginalJson(), purchase.getSignature());
                    // Payment key and user key are taken from the purchase data when present and
                    // otherwise filled from the stored request and the current login.
                    if (ObjectUtils.isEmpty(iabPurchase.getPaymentKey())) {
                        iabPurchase.setPaymentKey(_paymentKey);
                    }

                    if (ObjectUtils.isEmpty(iabPurchase.getUserKey())) {
                        iabPurchase.setUserKey(Profile.getLoginUserKey());
                    }

                    if (ObjectUtils.isEmpty(iabPurchase.getOrderId())) {
                        JoypleLogger.d(TAG + "For Promo code!!");
                        // With no order id, a substitute is built as paymentKey.userKey, e.g.
                        // "pk1.u9".
                        iabPurchase.setCustomOrderId(iabPurchase.getPaymentKey() + "." + iabPurchase.getUserKey());
                    }

                    _requestItem = null;
                    _paymentKey = null;
                    _purchaseListener.success(iabPurchase);
                    _purchaseListener = null;
                }
            } catch (JSONException e) {
                JoypleLogger.e(TAG + "Failed to parse purchase data.");
                e.printStackTrace();
                if (_purchaseListener != null) {
                    _requestItem = null;
                    _paymentKey = null;
                    // Parsing failures end the purchase with code -3502.
                    _purchaseListener.fail(new IabResult(-3502, "Failed to parse purchase data.", _activity));
                    _purchaseListener = null;
                }
                return;
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            JoypleLogger.i(TAG + "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (_purchaseListener != null) {
                _requestItem = null;
                _paymentKey = null;
                _purchaseListener.fail(new IabResult(BillingClient.BillingResponse.USER_CANCELED, "User canceled.", _activity));
                _purchaseListener = null;
            }
        } else {
            // Any other code is passed to the listener unchanged in the result.
            JoypleLogger.w(TAG + "onPurchasesUpdated() got unknown resultCode: " + responseCode);
          if (_purchaseListener != null) {
                _purchaseListener.fail(new IabResult(responseCode, "Google Error ( " + responseCode + " )", _activity));
                _purchaseListener = null;
                _requestItem = null;
            }
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Routes the request by list size and memory as decided by enableParallelItemDetal.
     */
    @Override
    public void queryItemDetails(final boolean moreSkusOnly, final List<String> productIdList, final IIabCallback.OnQueryInventoryListener queryInventoryListener) {
        if(enableParallelItemDetal(productIdList))
        {
            queryItemDetailsWithParallel(moreSkusOnly, productIdList, queryInventoryListener);
        }
        else
        {
            queryItemDetailsWithSerial(moreSkusOnly, productIdList, queryInventoryListener);
        }
    }

    @Override
    public void queryPurchases(final IIabCallback.OnQueryInventoryListener queryInventoryListener) {
        // Runs inside the connection wrapper because the client's queryPurchases is called
        // synchronously here and needs a connected client.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long queryStartTime = System.currentTimeMillis();
                Purchase.PurchasesResult inappResult = _billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                JoypleLogger.i(TAG + "Querying purchases elapsed time: " + (System.currentTimeMillis() - queryStartTime) + "ms");

                // A failed in-app query fails the whole call; no subscription lookup is attempted.
                if (inappResult.getResponseCode() != BillingClient.BillingResponse.OK) {
                    String responseCodeString = "queryPurchases() got an error response code : " + inappResult.getResponseCode();
                    JoypleLogger.w(TAG + responseCodeString);

                    queryInventoryListener.fail(new IabResult(inappResult.getResponseCode(), responseCodeString, _activity));
                    return;
                }

                IabInventory inventory = new IabInventory();
                for (Purchase addPurchases : inappResult.getPurchasesList()) {
                    try {
                        JoypleLogger.i(TAG + "Not Consume purchases Item Info : " + addPurchases.toString());
                        inventory.addPurchase(new IabPurchase(BillingClient.SkuType.INAPP, addPurchases.getOriginalJson(), addPurchases.getSignature()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Subscriptions are looked up only when supported, and a failed subscription query
                // is just logged, so success can return an inventory holding in-app purchases
                // only.
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = _billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK && subscriptionResult.getPurchasesList() != null) {
                        for (Purchase purchases : subscriptionResult.getPurchasesList()) {
                            try {
                                JoypleLogger.i(TAG + "Subscription purchases Item Info : " + purchases.toString());
                                inventory.addPurchase(new IabPurchase(BillingClient.SkuType.SUBS, purchases.getOriginalJson(), purchases.getSignature()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        JoypleLogger.e(TAG + "Got an error response trying to query subscription purchases");
                    }

                }

                // Success is reported even when some purchase JSON failed to parse; those entries
                // are left out.
                queryInventoryListener.success(inventory);
            }
        });
    }

    @Override
    public void startIabService(final IIabCallback.OnInitListener initListener) {
        // Always opens a fresh connection; the runnable reports success or failure from the setup
        // code stored just before it runs.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                if (_billingClientResponseCode == BillingClient.BillingResponse.OK) {
                    initListener.success(new IabResult(BillingClient.BillingResponse.OK, "Setup successful.", _activity));
                } else {
                    initListener.fail(new IabResult(_billingClientResponseCode, "Google Error ( "+ _billingClientResponseCode+" )", _activity));
                }
            }
        });
    }

    @Override
    public void stopIabService() {
        JoypleLogger.d(TAG + "Destroying GoogleIabService.");

        // The connection is ended and the client released only when the client reports itself
        // ready.
        if (_billingClient != null && _billingClient.isReady()) {
            _billingClient.endConnection();
            _billingClient = null;
        }
    }

    /**
     * Carries the IabResult built by flagStartAsync, so a caller can pass it unchanged to its
     * listener's fail method.
     */
    public static class IabAsyncInProgressException extends Exception {
        private IabResult _result;

        public IabAsyncInProgressException(IabResult r) {
            super(r.getMessage());
            _result = r;
        }

        public IabResult getResult() { return _result; }
    }
}
