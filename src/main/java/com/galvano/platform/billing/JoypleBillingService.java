/*
 * Coordinates in-app billing through a single shared instance: init resolves the billing user,
 * fetches market info when the market needs it, creates and starts a store service, and keeps that
 * service in an atomic reference that every other store call reads. A lock-guarded flag lets only
 * one of init, buyItem and restoreItems run at a time; each of their failure and completion paths
 * clears it. Purchases first resolve product details through a per-product cache, then build a
 * request item and hand it to the store. Restoring replays store purchases to the server and
 * consumes them, then merges server-side restore keys. Remaining methods forward to JoypleIabAPI
 * server calls or open policy and limit screens through JoypleProxyActivity.
 */
package com.galvano.platform.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.account.net.JoypleAccountAPINew;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.LoungePointInfo;
import com.galvano.platform.billing.model.RestoreItemInfo;
import com.galvano.platform.billing.model.SubscriptionInfo;
import com.galvano.platform.billing.service.BaseIabService;
import com.galvano.platform.billing.ui.limit.PaymentLimitActivity;
import com.galvano.platform.billing.ui.select.event.IPaymentUIHandler;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.core.OnceJoypleResultCallback;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.collection.JoypleLogManager;
import com.galvano.platform.common.log.collection.LogInfo;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.PolicyAndCountryActivity;
import com.galvano.platform.common.policy.model.JoyplePolicy;
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.JoypleUtils;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class JoypleBillingService {
    private final static String TAG = JoypleUtil.GetClassTagName(JoypleBillingService.class);

    /**
     * Tag name under which collectMarketCountryCode registers the store's country code for the
     * billing user.
     */
    private final static String TAG_MARKET_COUNTRY_CODE = "market_country_code";

    /**
     * Holds the running store service; null means init has not succeeded or stopService has run.
     * It is atomic so stopService can take it out with getAndSet while callbacks on other threads
     * read it.
     */
    private final AtomicReference<BaseIabService> mBillingServiceRef = new AtomicReference<>();
    /**
     * Product details keyed by product id, filled only from queryInventory responses and never
     * removed here, so a product fetched once is served from memory on later queries.
     */
    private final HashMap<String, AItemInfo> mAvailableItems = new HashMap<>();

    /**
     * The JVM initializes this holder class, and so INSTANCE, on the first GetInstance call, once
     * and without explicit locking.
     */
    private static final class JoypleBillingImplHolder {
        static final JoypleBillingService INSTANCE = new JoypleBillingService();
    }

    public static JoypleBillingService GetInstance() {
        return JoypleBillingImplHolder.INSTANCE;
    }

    /**
     * The current store service, or null before a successful init and after stopService.
     */
    public BaseIabService getBillingService() {
        return mBillingServiceRef.get();
    }

    /**
     * Guards the two fields below; they are read and written only inside synchronized blocks on
     * this object.
     */
    private final Object mAsyncInProgressLock = new Object();
    /**
     * True while init, buyItem or restoreItems owns the billing flow; mAsyncOperation names the
     * owner for log lines and the busy error message.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    /**
     * Capacity-one queue created on the first external purchase; a put blocks the billing thread
     * while another external purchase's product id is still queued, and the purchase callback
     * polls it out, so at most one such purchase is outstanding.
     */
    private LinkedBlockingQueue<String> mExternalPurchaseBlockingQueue;

    /**
     * Clears the flag without checking which operation set it, so it must only be called by a path
     * whose own flagStartAsync succeeded.
     */
    private void flagEndAsync() {
        synchronized (mAsyncInProgressLock) {
            JoypleLogger.d(TAG + "Ending async operation: " + mAsyncOperation);

            mAsyncOperation = "";
            mAsyncInProgress = false;
        }
    }

    /**
     * Test-and-set under the lock. If busy it fails with code 3, e.g. buyItem during a pending
     * init yields "Can't start async operation (buyItem) because another async operation (init) is
     * in progress."; otherwise it records the name and succeeds.
     */
    private JoypleResult<Void> flagStartAsync(String _operation) {
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                String _message = "Can't start async operation (" +
                        _operation + ") because another async operation (" +
                        mAsyncOperation + ") is in progress.";
                return JoypleResult.GetFailResult(3, _message);
            }
            mAsyncOperation = _operation;
            mAsyncInProgress = true;
            JoypleLogger.d(TAG + "Starting async operation: " + _operation);

            return JoypleResult.GetSuccessResult();
        }
    }

    public void init(final Activity activity, final BillingConfig billingConfig, final IJoypleResultCallback<Void> callback) {
        // The config's custom country code and user key are stored before getBillingUser is read
        // below.
        JoypleGameInfoManager.GetInstance().setBillingCountryCode(billingConfig.getCustomCountryCode());
        JoypleGameInfoManager.GetInstance().setBillingUserInfo(billingConfig.getCustomUserKey());

        String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();
        // A missing billing user fails with -3600 before the flag is taken, so nothing needs
        // releasing on this path.
        if (ObjectUtils.isEmpty(userKey)) {
            JoypleResult<Void> result = JoypleResult.GetFailResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY");
            callback.onResult(result);
            JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13010, result);
            return;
        }

        JoypleResult<Void> result = flagStartAsync("init");
        if (!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
            return;
        }

        // For markets that need no market info this yields success with null content, which is
        // then passed to CreateIabServe.
        requestPaymentMarketInfo(new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> result) {
                if (!result.isSuccess()) {
                    flagEndAsync();
                    callback.onResult(JoypleResult.GetFailResult(result));
                    JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13030, result);
                    return;
                }

                // A service left from an earlier successful init is reused; a new one is created
                // only when the reference is null.
                BaseIabService service = mBillingServiceRef.get();
                if (service == null) {
                    JoypleResult<BaseIabService> serviceResult = BillingUtils.CreateIabServe(activity, result.getContent());
                    if (!serviceResult.isSuccess()) {
                        flagEndAsync();
                        callback.onResult(JoypleResult.GetFailResult(serviceResult));
                        return;
                    }

                    service = serviceResult.getContent();
                    mBillingServiceRef.set(service);
                }

                service.startIabService(activity, billingConfig, new OnceJoypleResultCallback<>(new IJoypleResultCallback<Void>() {
                    @Override
                    public void onResult(JoypleResult<Void> startResult) {
                        // The flag is released before the caller hears the result, so the caller's
                        // callback may start buyItem or restoreItems right away.
                        flagEndAsync();
                        if (!startResult.isSuccess()) {
                            // Dropping the failed service makes the next init create a fresh one
                            // instead of restarting this one.
                            mBillingServiceRef.set(null);

                            JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.SYSTEM, 13020, result);
                        } else {
                            // 결제모듈 초기화 성공 시, 마켓 Country code를 전송한다.
                            BaseIabService service = mBillingServiceRef.get();
                            // Runs fire-and-forget; its outcome never changes what init reports.
                            collectMarketCountryCode(service);
                        }
                        callback.onResult(startResult);
                    }
                }));
            }
        });
    }

    /**
     * 결제모듈 초기화 성공 시, 마켓 Country code 를 전송한다.
     */
    private void collectMarketCountryCode(BaseIabService iabService) {
        // Asks the store for its country code and, when both that code and the billing user are
        // non-empty, registers it as a tag on a background API call; empty or failed results are
        // only logged and failures of the tag call are only logged.
        if (iabService == null) {
            return;
        }
        iabService.requestMarketCountryCode(new IJoypleResultCallback<String>() {
            @Override
            public void onResult(JoypleResult<String> result) {
                if (!result.isSuccess() || ObjectUtils.isEmpty(result.getContent())) {
                    JoypleLogger.d(TAG + "collectMarketCountryCode : marketCountryCode is empty");
                    return;
                }

                // Read when the store answers, so the tag goes to whichever billing user is
                // current at that moment.
                final String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();
                final String marketCountryCode = result.getContent();

                if (ObjectUtils.isEmpty(userKey)) {
                    return;
                }

                JoypleUtils.INSTANCE.asyncRunApi(() -> {
                    JoypleResult tagResult = JoypleAccountAPINew.INSTANCE.registerTag(userKey, TAG_MARKET_COUNTRY_CODE, marketCountryCode);
                    if (!tagResult.isSuccess()) {
                        JoypleLogger.i(TAG + "registerTag(%s) failed : [ %d, %s ]", TAG_MARKET_COUNTRY_CODE, tagResult.getErrorCode(), tagResult.getErrorMessage());
                    }
                    return tagResult;
                });
            }
        });
    }

    public void stopService() {
        // getAndSet hands the service to only one caller, so concurrent stops run stopIabService
        // once and later calls do nothing.
        BaseIabService service = mBillingServiceRef.getAndSet(null);
        if (service != null) {
            service.stopIabService();
        }
    }

    /**
     * Runs on the billing thread and does not take the async flag; the blocking queue alone
     * serializes external purchases. On success the caller gets the purchase's payment key.
     */
    public void buyItemWithExternalPurchase(final Activity activity, final PurchaseRequest request, final IJoypleResultCallback<String> callback) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, () -> {
            BaseIabService service = mBillingServiceRef.get();
            JoypleResult<Void> baseResult = BillingUtils.CheckDefaultBilling(service);
            if (!baseResult.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(baseResult));
                return;
            }

            // 외부결제 요청 작업 시작.
            if (mExternalPurchaseBlockingQueue == null) {
                mExternalPurchaseBlockingQueue = new LinkedBlockingQueue<>(1);
            }
            try {
                // Blocks until the previous external purchase's callback has polled its product id
                // out of the queue.
                mExternalPurchaseBlockingQueue.put(request.getProductId());
            } catch (InterruptedException e) {
                callback.onResult(JoypleResult.GetFailResult(-500, e.getMessage()));
            }

            service.buyItemWithExternalPayment(activity, JoypleGameInfoManager.GetInstance().getBillingUser(), request, (IJoypleResultCallback<APurchase>) result -> {
                // The slot is freed before the result is checked, so both success and failure let
                // the next waiting request proceed.
                mExternalPurchaseBlockingQueue.poll();

                if (!result.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(result));
                    return;
                }

                callback.onResult(JoypleResult.GetSuccessResult(result.getContent().getPaymentKey()));
            });
        });
    }

    /**
     * Checks for a started service, takes the async flag, resolves the product's details, builds a
     * request item and passes it to the store; the flag is held until one of the paths below
     * releases it.
     */
    public void buyItem(final Activity activity, final PurchaseRequest request, final IJoypleResultCallback<String> callback) {
        BaseIabService service = mBillingServiceRef.get();
        JoypleResult<Void> baseResult = BillingUtils.CheckDefaultBilling(service);
        if (!baseResult.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(baseResult));
            return;
        }

        JoypleResult<Void> startResult = flagStartAsync("buyItem");
        if (!startResult.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(startResult));
            return;
        }

        // Query 의 결과를 받은 후 결제로직을 동작한다.
        queryInventory(request, result -> {
            if (!result.isSuccess()) {
                flagEndAsync();
                callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
            } else {
                // Details of the first returned item are attached when the query found any; with
                // an empty list the item is built without them and getCreateResult decides below
                // whether it is usable.
                ARequestItem requestItem = service.createRequestItem(JoypleGameInfoManager.GetInstance().getBillingUser(), request);

                if (!result.getContent().isEmpty()) {
                    requestItem.setPGItemInfo(result.getContent().get(0));
                }

                ARequestItem.InAppItemResult createResult = requestItem.getCreateResult();
                // An invalid request item releases the flag, reports the item's response code and
                // message, and is logged as 13070.
                if (!createResult.isSuccess()) {
                    flagEndAsync();
                    callback.onResult(JoypleResult.GetFailResult(createResult.getResponse(), createResult.getMessage()));
                    JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13070, createResult.getResponse(), createResult.getMessage());
                    return;
                }

                service.buyItem(activity, requestItem, new OnceJoypleResultCallback<>(new IJoypleResultCallback<String>() {
                    @Override
                    public void onResult(JoypleResult<String> result) {
                        // Released before the result is forwarded, for the same reason as in init.
                        flagEndAsync();
                        if (!result.isSuccess()) {
                            callback.onResult(JoypleResult.GetFailResult(result));
                            return;
                        }

                        callback.onResult(JoypleResult.GetSuccessResult(result.getContent()));
                    }
                }));
            }
        });
    }

    public void handleActivityResult(int _requestCode, int _resultCode, Intent _data) {
        // Activity results arriving with no service are dropped.
        BaseIabService service = mBillingServiceRef.get();
        if (service != null) {
            service.handleActivityResult(_requestCode, _resultCode, _data);
        }
    }

    /**
     * Needs a non-empty billing user and fails with the same -3600 error as init; otherwise the
     * server call answers the caller directly.
     */
    public void requestSubscriptions(final IJoypleResultCallback<List<SubscriptionInfo>> callback) {
        final String userKey = JoypleGameInfoManager.GetInstance().getBillingUser();
        if (ObjectUtils.isEmpty(userKey)) {
            callback.onResult(JoypleResult.GetFailResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY"));
            return;
        }

        JoypleIabAPI.requestSubscriptions(userKey, callback);
    }

    /**
     * Wraps the request's single product id in a list and uses its subscription flag.
     */
    public void queryInventory(final PurchaseRequest request, final IJoypleResultCallback<List<AItemInfo>> callback) {
        List<String> products = new ArrayList<>();
        products.add(request.getProductId());

        queryInventory(request.isSubscription(), products, callback);
    }

    /**
     * Runs on the billing thread: cached ids go straight into the result and only uncached ids are
     * asked of the store. Example: for [a, b] with a cached, only [b] is requested; if every id is
     * cached the result returns at once, without needing a started service.
     */
    public void queryInventory(final boolean isSubs, List<String> productList,
                               final IJoypleResultCallback<List<AItemInfo>> callback) {

        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, () -> {
            List<AItemInfo> itemInfoList = new ArrayList<>();
            List<String> requestList = new ArrayList<>();

            for (String product : productList) {
                AItemInfo itemInfo = mAvailableItems.get(product);

                if (itemInfo != null) {
                    itemInfoList.add(itemInfo);
                } else {
                    requestList.add(product);
                }
            }

            if (requestList.isEmpty()) {
                callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
                return;
            }

            BaseIabService service = mBillingServiceRef.get();
            JoypleResult<Void> baseResult = BillingUtils.CheckDefaultBilling(service);
            if (!baseResult.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(baseResult));
                return;
            }

            service.requestItemDetails(isSubs, requestList, new IJoypleResultCallback<List<AItemInfo>>() {
                @Override
                public void onResult(JoypleResult<List<AItemInfo>> result) {
                    // A store failure is reported only when nothing came from cache; with a
                    // cached, b failing, the caller gets success with [a]. Fetched items are
                    // cached by product id and appended after the cached ones.
                    if (!result.isSuccess() && itemInfoList.isEmpty()) {
                        JoypleLogger.d(TAG + "failed Query Inventory: " + result.getErrorMessage());
                        callback.onResult(result);
                    } else {
                        JoypleLogger.d(TAG + "success Query Inventory");
                        if (result.getContent() != null) {
                            for (AItemInfo itemInfo : result.getContent()) {
                                mAvailableItems.put(itemInfo.getProductId(), itemInfo);
                            }
                            itemInfoList.addAll(result.getContent());
                        }
                        callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
                    }
                }
            });
        });
    }
    /**
     * 1-based count of purchases handled in the current restore, shared between the loop and the
     * receipt callbacks; reaching the purchase count fires the completion callback.
     */
    private int mRestoreIndex = 1;

    /**
     * Every path here reports success, including null or empty inventory and any exception.
     * Example with three purchases: the first is an acknowledged subscription with local info, so
     * the index moves from 1 to 2 without a server call; the two receipt callbacks then move it to
     * 3 and 4, and the one that sees 3 fires the callback.
     */
    private void restoreItemsAsync(Activity activity, IabInventory inventory, final IJoypleResultCallback<Void> callback) {
        try {
            if (inventory != null && inventory.getPurchases() != null && !inventory.getPurchases().isEmpty()) {
                mRestoreIndex = 1;
                for (APurchase purchase : inventory.getPurchases()) {
                    // 승인된 구독 결제는 로컬에 저장된 주문 정보와 비교한다.
                    if (purchase.isSubScription() && purchase.isAcknowledged()) {
                        LocalPayInfo localPayInfo = BillingUtils.GetLocalPayInfo(activity, purchase.getPaymentKey());
                        if (localPayInfo != null) {
                            // When the store's order id differs from the saved one, the saved id
                            // is replaced and a subscription check is sent with the token and no
                            // callback; either way this purchase counts as handled and skips the
                            // receipt save below.
                            if (!localPayInfo.getOrderId().equals(purchase.getOrderId())) {
                                BillingUtils.SaveLocalPayInfo(activity, purchase.getPaymentKey(), purchase.getOrderId());
                                JoypleIabAPI.requestPaySubscriptionCheck(purchase.getToken(), null);
                            }

                            if (mRestoreIndex == inventory.getPurchases().size()) {
                                callback.onResult(JoypleResult.GetSuccessResult());
                            }
                            mRestoreIndex++;
                            continue;
                        }
                    }

                    JoypleIabAPI.requestSaveReceipt(purchase, new IJoypleResultCallback<JSONObject>() {
                        @Override
                        public void onResult(JoypleResult<JSONObject> result) {
                            // Success, or an error code IsConsume accepts, consumes the purchase;
                            // subscriptions also save their order id so the next restore takes the
                            // skip branch above, and -419 additionally requests a subscription
                            // check. Other errors leave the purchase unconsumed but still count
                            // toward completion.
                            if (result.isSuccess() || BillingUtils.IsConsume(result.getErrorCode())) {
                                JoypleLogger.d(TAG + "finished consume, errorCode : " + result.getErrorCode());

                                consumePurchaseItem(purchase);

                                if (purchase.isSubScription()) {
                                    BillingUtils.SaveLocalPayInfo(activity, purchase.getPaymentKey(), purchase.getOrderId());

                                    if (result.getErrorCode() == -419) {
                                        JoypleIabAPI.requestPaySubscriptionCheck(purchase.getToken(), null);
                                    }
                                }
                            }

                            if (mRestoreIndex == inventory.getPurchases().size()) {
                                callback.onResult(JoypleResult.GetSuccessResult());
                            }
                            mRestoreIndex += 1;
                        }
                    });
                }
            } else {
                callback.onResult(JoypleResult.GetSuccessResult());
            }
        } catch (Exception e) {
            callback.onResult(JoypleResult.GetSuccessResult());
        }
    }

    private void consumePurchaseItem(final APurchase purchase) {
        // After stopService there is no service and the consume is dropped.
        BaseIabService service = mBillingServiceRef.get();
        if (service == null)
            return;

        service.consume(purchase);
    }

    /**
     * Fails only when no service is started. A failed store query is logged as 13130 but the flow
     * continues with its content, which may be null and is then treated as an empty inventory; the
     * result carries the inventory's external purchases when one exists.
     */
    private void restoreItemWithPG(final Activity activity, final IJoypleResultCallback<RestoreItemInfo> callback) {
        BaseIabService service = mBillingServiceRef.get();
        JoypleResult<Void> baseResult = BillingUtils.CheckDefaultBilling(service);
        if (!baseResult.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(baseResult));
            return;
        }

        service.requestPurchase(requestResult -> {
            if (!requestResult.isSuccess()) {
                JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.SYSTEM, 13130, requestResult);
            }

            final IabInventory pgInventory = requestResult.getContent();
            restoreItemsAsync(activity, requestResult.getContent(), new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(JoypleResult<Void> result) { // 해당 응답은 항상 성공함.
                    if (!result.isSuccess()) {
                        JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13110, result.getErrorCode(), result.getErrorMessage());
                    }

                    RestoreItemInfo restoreItemInfo = new RestoreItemInfo();
                    if (pgInventory != null) {
                        restoreItemInfo.setExternalPurchase(pgInventory.getExternalPurchases());
                    }

                    callback.onResult(JoypleResult.GetSuccessResult(restoreItemInfo));
                }
            });
        });
    }

    public void requestMarketCountryCode(final IJoypleResultCallback<String> callback) {
        // Fails with CheckDefaultBilling's result when no service is started; otherwise the store
        // answers the caller.
        BaseIabService service = mBillingServiceRef.get();
        JoypleResult<Void> baseResult = BillingUtils.CheckDefaultBilling(service);
        if (!baseResult.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(baseResult));
            return;
        }

        service.requestMarketCountryCode(callback);
    }

    /**
     * Chains two server calls, the lounge user lookup by billing user and then the point lookup by
     * service_user_id, and merges fields from both into one JSON object. The opt accessors give
     * "", 0, NaN or null for missing fields; org.json's put throws on NaN, which the catch turns
     * into -500, and a null expiration_point leaves that key out.
     */
    public void requestLoungePoint(IJoypleResultCallback<LoungePointInfo> callBack) {
        JoypleIabAPI.requestLoungeUserGames(JoypleGameInfoManager.GetInstance().getBillingUser(), loungeUserResult -> {
            if (!loungeUserResult.isSuccess()) {
                callBack.onResult(JoypleResult.GetFailResult(loungeUserResult));
                return;
            }

            JSONObject loungeUserInfo = loungeUserResult.getContent();
            JoypleIabAPI.requestLoungePoint(loungeUserInfo.optString("service_user_id"), pointResult -> {
                if (!pointResult.isSuccess()) {
                    callBack.onResult(JoypleResult.GetFailResult(pointResult));
                    return;
                }

                JSONObject loungePoint = pointResult.getContent();
                try {
                    JSONObject joypleLoungeUser = new JSONObject();
                    joypleLoungeUser.put("service_user_id", loungeUserInfo.optString("service_user_id"));
                    joypleLoungeUser.put("userkey", loungeUserInfo.optString("userkey"));
                    joypleLoungeUser.put("game_code", loungeUserInfo.optInt("game_code"));
                    joypleLoungeUser.put("point_user_type", loungeUserInfo.optString("point_user_type"));
                    joypleLoungeUser.put("registration_date", loungeUserInfo.optLong("registration_date"));

                    joypleLoungeUser.put("total_point", loungePoint.optDouble("total_point"));
                    joypleLoungeUser.put("pending_point", loungePoint.optDouble("pending_point"));
                    joypleLoungeUser.put("expiration_point", loungePoint.optJSONObject("expiration_point"));

                    callBack.onResult(JoypleResult.GetSuccessResult(new LoungePointInfo(joypleLoungeUser)));
                } catch (Exception e) {
                    callBack.onResult(JoypleResult.GetFailResult(-500, e.getMessage()));
                }
            });
        });
    }

    /**
     * Runs on the billing thread and takes the async flag. The flag is released once the store
     * side finishes, so the following server restore call runs outside the exclusive section.
     */
    public void restoreItems(final Activity activity, final IJoypleResultCallback<RestoreItemInfo> callback) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, () -> {
            JoypleResult<Void> startResult = flagStartAsync("restoreItems");
            if (!startResult.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(startResult.getErrorCode(), startResult.getErrorMessage()));
                return;
            }

            restoreItemWithPG(activity, result -> {
                flagEndAsync();

                final RestoreItemInfo pgRestoreInfo = result.getContent();
                JoypleIabAPI.requestPaymentFailRestore(JoypleGameInfoManager.GetInstance().getBillingUser(), new IJoypleResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JoypleResult<JSONObject> result) {
                        if (!result.isSuccess()) {
                            // Error -109 is reported as success carrying only the store-side
                            // restore info; other errors are reported and logged as 13120.
                            if (result.getErrorCode() == -109) {
                                callback.onResult(JoypleResult.GetSuccessResult(pgRestoreInfo));
                                return;
                            }

                            callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                            JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13120, result);
                            return;
                        }

                        JoypleLogger.d(TAG + "restoreItems onSuccess!");

                        // The payment_key string is split by GetPaymentKeys into the keys set on
                        // the result; a new RestoreItemInfo is used when the store side returned
                        // none.
                        String paymentKey = result.getContent().optString("payment_key");

                        RestoreItemInfo restoreItemInfo = pgRestoreInfo;
                        if (restoreItemInfo == null) {
                            restoreItemInfo = new RestoreItemInfo();
                        }

                        restoreItemInfo.setPaymentKeys(BillingUtils.GetPaymentKeys(paymentKey));
                        callback.onResult(JoypleResult.GetSuccessResult(restoreItemInfo));
                    }
                });
            });
        });
    }

    /**
     * Server-only restore that neither takes the async flag nor needs a started service; -109
     * becomes success with an empty RestoreItemInfo.
     */
    public void restoreSubscriptionItems(final IJoypleResultCallback<RestoreItemInfo> callback) {
        JoypleIabAPI.requestSubscriptionItemsRestore(JoypleGameInfoManager.GetInstance().getBillingUser(), new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> result) {
                if (!result.isSuccess()) {
                    if (result.getErrorCode() == -109) {
                        callback.onResult(JoypleResult.GetSuccessResult(new RestoreItemInfo()));
                        return;
                    }

                    callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    JoypleLogManager.getInstance().sendErrorLog(LogInfo.LogSubType.JOYPLE, 13120, result);
                    return;
                }

                JoypleLogger.d(TAG + "restoreItems onSuccess!");
                String paymentKey = result.getContent().optString("payment_key");

                RestoreItemInfo restoreItemInfo = new RestoreItemInfo();
                restoreItemInfo.setPaymentKeys(BillingUtils.GetPaymentKeys(paymentKey));

                callback.onResult(JoypleResult.GetSuccessResult(restoreItemInfo));
            }
        });
    }

    private void requestPaymentMarketInfo(IJoypleResultCallback<JSONObject> callback) {
        // Markets that need no market info skip the network call and succeed with null content.
        if (!JoypleGameInfoManager.GetInstance().getMarket().isRequiredMarketInfo()) {
            callback.onResult(JoypleResult.GetSuccessResult(null));
            return;
        }

        JoypleIabAPI.requestPaymentMarketInfo(callback);
    }

    /**
     * The user's country is checked only when both flags are true. An empty country code opens the
     * country select screen first and the limit screen only after it succeeds; a null or non-empty
     * code goes straight to the limit screen.
     */
    public void showPaymentLimitUI(Activity activity, String userKey, IJoypleResultCallback<Void> callback) {
        boolean isRequiredCountrySelect = JoypleGameInfoManager.GetInstance().isRequiredCountrySelect(); // 국가 선택 필수 여부
        boolean isShowPolicyOnSignUp = JoypleGameInfoManager.GetInstance().isShowPolicyOnSignUp(); // 약관 동의화면 보여주기 여부

        // 국가 선택 + 약관 동의 화면을 보여주는 상황이라면, 유저의 국가 정보를 확인한다.
        if (isRequiredCountrySelect && isShowPolicyOnSignUp) {
            JoypleAuthService.getInstance().requestUserCountryCode(activity, result -> {
                if (!result.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                String countryCode = result.getContent();

                // 결제유저의 국가정보를 체크하여 '빈값인' 경우 국가 선택 페이지를 띄운다.
                if (countryCode != null && countryCode.isEmpty()) {

                    showCountrySelectUI(activity, countryResult -> {
                        if (!countryResult.isSuccess()) {
                            callback.onResult(JoypleResult.GetFailResult(countryResult.getErrorCode(), countryResult.getErrorMessage()));
                            return;
                        }

                        showInternalPaymentLimitUI(activity, userKey, callback);
                    });

                } else {
                    showInternalPaymentLimitUI(activity, userKey, callback);
                }
            });

            // The limit screen is launched from inside the callbacks above; without this return it
            // would also open a second time here.
            return;
        }

        showInternalPaymentLimitUI(activity, userKey, callback);
    }

    /**
     * The limit config is fetched and stored on the game info manager before PaymentLimitActivity
     * opens; the intent is built up front but launched only when that fetch succeeds.
     */
    private void showInternalPaymentLimitUI(Activity activity, String userKey, IJoypleResultCallback<Void> callback) {
        Intent intent = new Intent(activity, PaymentLimitActivity.class);
        intent.putExtra("user_key", userKey);

        JoypleIabAPI.requestPaymentLimitInfo(userKey, result -> {
            if (!result.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            JoypleGameInfoManager.GetInstance().setPaymentLimitConfig(result.getContent());

            JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityDefaultListener() {
                @Override
                public void onCreate(Activity _JoypleProxyActivity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Result code 15022 is read as failure using error_code (default -500) and
                    // error_msg (null becomes ""); any other result code, including the platform's
                    // RESULT_CANCELED, is reported as success.
                    if (resultCode == 15022) {
                        int errorCode = data.getIntExtra("error_code", -500);
                        String errorMessage = data.getStringExtra("error_msg");

                        if (errorMessage == null) {
                            errorMessage = "";
                        }

                        callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
                        return;
                    }

                    callback.onResult(JoypleResult.GetSuccessResult());
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                }
            });
        });
    }

    /**
     * Loads policy info and opens PolicyAndCountryActivity on its CountrySelect screen; a failed
     * policy load is reported without opening it, and the screen's result is mapped as in
     * showInternalPaymentLimitUI.
     */
    private void showCountrySelectUI(Activity activity, IJoypleResultCallback<Void> callback) {
        JoyplePolicyManager.GetInstance().requestPopUpPolicyInfo(activity, result -> {
            if (!result.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                return;
            }
            JoyplePolicy joyplePolicy = result.getContent();

            Intent intent = new Intent(activity, PolicyAndCountryActivity.class);
            intent.putExtra("arrJoyplePolicyInfo", joyplePolicy);
            intent.putExtra("type", PolicyAndCountryViewModel.PolicyScreen.CountrySelect.name());

            JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityDefaultListener() {
                @Override
                public void onCreate(Activity _JoypleProxyActivity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Same mapping as the limit screen: 15022 fails with the returned code and
                    // message, every other result code succeeds.
                    if (resultCode == 15022) {
                        int errorCode = data.getIntExtra("error_code", -500);
                        String errorMessage = data.getStringExtra("error_msg");

                        if (errorMessage == null) {
                            errorMessage = "";
                        }

                        callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
                        return;
                    }

                    callback.onResult(JoypleResult.GetSuccessResult());
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                }
            });
        });
    }

    /**
     * The handler is passed to PaymentManager's shared instance; this class keeps no reference to
     * it.
     */
    public void setCustomPaymentUIProvider(IPaymentUIHandler handler) {
        PaymentManager.getInstance().setCustomPaymentUIProvider(handler);
    }
}
