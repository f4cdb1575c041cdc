/*
 * Sells and settles in-app purchases through the store's purchase client. Every public operation
 * first calls getPurchaseClient, which builds the client on the UI thread, connects it, and runs a
 * sign-in dialog or an update flow when the setup result asks for one. getResponseResult turns
 * each store code into a platform result and can also set the shared mbNeedLogin and mbConnected
 * flags, which decide what the next getPurchaseClient call does. startIabService caches the market
 * code that every purchase object carries, so until it succeeds those purchases get a null market
 * code. requestPurchase lists purchases not yet consumed, and consume settles one either through
 * the store or through a server request.
 */
package com.galvano.platform.billing.pg.oneStore.v7;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStoreItemInfo;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStoreRequestItem;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStroePurchase;
import com.galvano.platform.billing.service.PaymentTokenReceiptIabService;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.internal.JoypleDialog;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.MutexLock;
import com.lanrania.sdk.auth.GaaSignInClient;
import com.lanrania.sdk.iap.BillingClient;
import com.lanrania.sdk.iap.BillingClientStateListener;
import com.lanrania.sdk.iap.BillingResult;
import com.lanrania.sdk.iap.ConsumeParams;
import com.lanrania.sdk.iap.PurchaseClientImpl;
import com.lanrania.sdk.iap.PurchaseData;
import com.lanrania.sdk.iap.PurchasesUpdatedListener;
import com.lanrania.sdk.iap.SkuDetails;
import com.lanrania.sdk.iap.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing service that talks to the ONE store in-app purchase SDK through its purchase client.
 * Every public entry point first runs getPurchaseClient(), which may block the calling thread
 * until the client is created, connected and, if needed, the user has signed in. Purchase results
 * arrive through onPurchasesUpdated and are matched to the request stored by the last buyItem
 * call.
 */
public class OneStoreIabService extends PaymentTokenReceiptIabService implements PurchasesUpdatedListener {

    /**
     * Product type for both the purchase query and the details query, so only products of this
     * type are listed or described.
     */
    private static final String PRODUCT_TYPE = "inapp";
    private final static String TAG = JoypleUtil.GetClassTagName(OneStoreIabService.class);

    /**
     * Same value as the store response code that getResponseResult treats as success.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * Used for building the client, the dialogs, sign-in and the purchase screen; buyItem launches
     * purchases on this activity, not on the one passed to it.
     */
    private final Activity mActivity;

    /**
     * Created lazily by createPurchaseClient on the UI thread and then kept for the life of this
     * object.
     */
    private BillingClient mPurchaseClient;
    /**
     * Set by a successful setup, or by a setup that reports login is required. Cleared by
     * onServiceDisconnected and by any response that maps to 2007. While false, getPurchaseClient
     * runs setup again.
     */
    private boolean mbConnected = false;
    /**
     * Set inside getResponseResult whenever a response maps to 1010, and cleared only by a
     * successful sign-in in oneStoreLogin. While connected and still true, getPurchaseClient shows
     * the sign-in dialog before returning the client.
     */
    private boolean mbNeedLogin = false;

    /**
     * Null until startIabService gets it from the store; copied into every purchase built by
     * onPurchasesUpdated and requestPurchase.
     */
    private String mMarketCode;

    /**
     * These two fields hold the request and callback of the most recent buyItem, which
     * onPurchasesUpdated uses. A second buyItem before the first is answered replaces both.
     */
    private ARequestItem mRequestItem;
    private IJoypleResultCallback<APurchase> mBuyItemCallback;

    public OneStoreIabService(Activity activity) {
        JoypleLogger.debug(TAG + "OneStoreIabService v7 IAP Module 2");
        this.mActivity = activity;
    }

    /**
     * Builds one OneStoreItemInfo per product the store answered, from its details JSON. A null
     * list gives an empty result, not an error.
     */
    private List<AItemInfo> getProductInfoInventory(List<SkuDetails> productIdentifierList) throws JSONException {

        List<AItemInfo> productInfoList = new ArrayList<>();

        if (productIdentifierList != null) {

            for (final SkuDetails productIdentifier: productIdentifierList) {

                // The item is parsed from the store's raw JSON. A JSONException on any one item
                // leaves this method, so the whole list is lost and the caller reports 2001.
                OneStoreItemInfo oneStoreItemInfo = new OneStoreItemInfo(productIdentifier.getOriginalJson());
                productInfoList.add(oneStoreItemInfo);
            }
        }
        return productInfoList;
    }

    /**
     * Runs up to three stages in order: create the client, connect it if mbConnected is false, or
     * else show the sign-in dialog if mbNeedLogin is set. Each stage blocks until its answer
     * arrives. Only one of the connect and sign-in stages runs per call; a sign-in that setup asks
     * for is handled inside the connect stage.
     */
    private JoypleResult<BillingClient> getPurchaseClient() {
        if (this.mPurchaseClient == null) {
            // The client is built on the UI thread while this thread waits on the latch, so it
            // exists before startSetup is called below.
            final CountDownLatch createClientLatch = new CountDownLatch(1);
            mActivity.runOnUiThread(() -> createPurchaseClient(createClientLatch));
            try {
                createClientLatch.await();
            } catch (InterruptedException ignored) {}
        }

        if (!mbConnected) {
            // Connects the purchase client and blocks until the setup result arrives
            final MutexLock<JoypleResult<Void>> lockResult = MutexLock.CreateLock();

            BillingClientStateListener setupListener = new BillingClientStateListener() {
                @Override
                public void onServiceDisconnected() {
                    JoypleLogger.error(TAG + "onServiceDisconnected");
                    mbConnected = false;
                }

                @Override
                public void onSetupFinished(BillingResult billingResponse) {

                    // A setup code of 10 maps to 1010, and getResponseResult sets mbNeedLogin as
                    // it does so.
                    JoypleResult<Void> result = getResponseResult(billingResponse.getResponseCode());

                    if (result.isSuccess()) {
                        mbConnected = true;
                        lockResult.unlockWithContent(JoypleResult.GetSuccessResult());
                    } else {
                        // Login-required counts as connected, so once sign-in succeeds later calls
                        // skip setup. If the user cancels, mbNeedLogin stays set and the next call
                        // goes to the sign-in branch below.
                        if (result.getErrorCode() == 1010) {
                            // Login to ONE store is required
                            mbConnected = true;

                            // The lock receives either the sign-in result or the -501 cancel
                            // result from the dialog.
                            oneStoreLoginDialog(lockResult::unlockWithContent);

                        } else if (result.getErrorCode() == 1011) {
                            // ONE store service app must be updated or installed
                            oneStoreUpdateOrInstall(lockResult::unlockWithContent);
                        } else {
                            // Every branch of onSetupFinished must unlock exactly once. A branch
                            // that never unlocks would leave lockResult.lock() below blocked
                            // forever.
                            lockResult.unlockWithContent(result);
                        }
                    }
                }
            };

            // The client binds to the store's purchase service; its setup result (connected, the
            // store missing, login or an update needed) comes back through the listener.
            this.mPurchaseClient.startSetup(setupListener);

            // Waits here until one branch of onSetupFinished calls unlockWithContent.
            lockResult.lock();
            JoypleResult<Void> result = lockResult.getContent();
            // The failure keeps the setup, sign-in or update result's code and message, so the
            // caller sees, for example, 1011 or -501.
            if (!result.isSuccess()) {
                return JoypleResult.GetFailResult(result);
            }
            return JoypleResult.GetSuccessResult(this.mPurchaseClient);
        }

        // Reached only when already connected but sign-in is still outstanding, such as after an
        // earlier cancel of the dialog.
        if (mbNeedLogin) {
            final MutexLock<JoypleResult<Void>> lockResult = MutexLock.CreateLock();

            oneStoreLoginDialog(lockResult::unlockWithContent);

            lockResult.lock();
            JoypleResult<Void> result = lockResult.getContent();
            if (!result.isSuccess()) {
                return JoypleResult.GetFailResult(result);
            }
            return JoypleResult.GetSuccessResult(this.mPurchaseClient);
        }

        // Fast path: the client exists, is connected and needs no sign-in, so nothing blocks.
        return JoypleResult.GetSuccessResult(this.mPurchaseClient);
    }

    /**
     * Code 0 is success. Any other code becomes a failure whose code is the store code plus 1000;
     * for example, 3 becomes 1003, and 1007 becomes 2007. Two codes also change shared state: 1010
     * sets mbNeedLogin, and 2007 clears mbConnected. The store's sign-in codes pass through here
     * too, so they share the same shifted range.
     */
    private JoypleResult<Void> getResponseResult(int responseCode) {

        if (responseCode == 0) {
            return JoypleResult.GetSuccessResult();
        }

        // ONE store codes are shifted into the platform's 1000 range
        int resultCode = responseCode + 1000;
        String message;

        switch (resultCode) {
            case 1001:
                                message = "\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            case 1002:
                                message = "\ub2e8\ub9d0 \ub610\ub294 \uc11c\ubc84 \ub124\ud2b8\uc6cc\ud06c \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            case 1003:
                                message = "\uad6c\ub9e4 \ucc98\ub9ac \uacfc\uc815\uc5d0\uc11c \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            case 1004:
                                message = "\uc0c1\ud488\uc774 \ud310\ub9e4\uc911\uc774 \uc544\ub2c8\uac70\ub098 \uad6c\ub9e4\ud560 \uc218 \uc5c6\ub294 \uc0c1\ud0dc\uc785\ub2c8\ub2e4.";
                break;
            case 1005:
                                message = "\uc62c\ubc14\ub974\uc9c0 \uc54a\uc740 \uad6c\ub9e4 \uc694\uccad\uc785\ub2c8\ub2e4.";
                break;
            case 1006:
                                message = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \uae30\ud0c0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.";
                break;
            case 1007:
                                message = "\uc774\ubbf8 \uc544\uc774\ud15c\uc744 \uc18c\uc720\ud558\uace0 \uc788\uc2b5\ub2c8\ub2e4.";
                break;
            case 1008:
                                message = "\uc544\uc774\ud15c\uc744 \uc18c\uc720\ud558\uace0 \uc788\uc9c0 \uc54a\uc544 comsume \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
                break;
            case 1009:
                                message = "\uacb0\uc81c \uac00\ub2a5 \uc5ec\ubd80 \ubc0f \uacb0\uc81c \uc218\ub2e8 \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uacb0\uc81c\ud574\uc8fc\uc138\uc694.";
                break;
            case 1010:
                // Sets the flag as a side effect, so any call that receives code 10 (setup,
                // purchase, query or sign-in) makes the next getPurchaseClient show the sign-in
                // dialog.
                mbNeedLogin = true;
                                message = "\uad6c\ub9e4\ub97c \uc704\ud574 \uc6d0\uc2a4\ud1a0\uc5b4 \ub85c\uadf8\uc778\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.";
                break;
            case 1011:
                                message = "\uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.";
                break;
            case 1012:
                                message = "\ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            case 2002:
                                message = "\uad6c\ub9e4\uc815\ubcf4\uc758 \uc11c\uba85 \uac80\uc99d \uc5d0\ub7ec.";
                break;
            case 2003:
                                message = "\uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\ub294 \ud30c\ub77c\ubbf8\ud130 \uc785\ub825.";
                break;
            case 2004:
                                message = "\uc815\uc758\ub418\uc9c0 \uc54a\ub294 \uc5d0\ub7ec.";
                break;
            case 2005:
                                message = "\uc785\ub825\ud558\uc2e0 \ub77c\uc774\uc13c\uc2a4 \ud0a4\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
                break;
            case 2006:
                                message = "\uacb0\uc81c \ubaa8\ub4c8 \uc124\uce58\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            case 2007:
                // A lost connection clears the flag, so the next public call runs setup again.
                mbConnected = false;
                                message = "\uacb0\uc81c \ubaa8\ub4c8\uc758 \uc5f0\uacb0\uc774 \ub04a\uc5b4\uc84c\uc2b5\ub2c8\ub2e4.";
                break;
            case 2008:
                                message = "\uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uae30\ub2a5\uc785\ub2c8\ub2e4.";
                break;
            case 2009:
                                message = "\uc11c\ube44\uc2a4\uc640 \ud1b5\uc2e0\ud558\ub294 \uc2dc\uac04\uc774 \ucd08\uacfc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            // Codes not listed keep their shifted value, for example 50 becomes 1050, and only the
            // message is generic.
            default:
                                message = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \uae30\ud0c0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.";
                break;
        }

        // Callers test this shifted code, as getPurchaseClient does for 1010 and 1011.
        return JoypleResult.GetFailResult(resultCode, message);
    }

    /**
     * Registers this object as the purchases listener, so every purchase screen result arrives in
     * onPurchasesUpdated. The latch is counted down only after the client is assigned.
     */
    private void createPurchaseClient(final CountDownLatch createClientLatch) {

        if (mActivity != null) {
            mPurchaseClient = BillingClient.newBuilder(mActivity).setListener(this).build();
            createClientLatch.countDown();
        } else {
            JoypleLogger.error(TAG + "Please provide a valid Context.");
        }
    }

    /**
     * On success, the item list is built from the details the store answered. A failure forwards
     * the shifted code and message.
     */
    private void handleRequestItemDetailsResult(final BillingResult iabResult, final IJoypleResultCallback<List<AItemInfo>> callback, final List<SkuDetails> productIdentifierList) {

        JoypleResult<Void> result = getResponseResult(iabResult.getResponseCode());

        if (result.isSuccess()) {
            try {
                List<AItemInfo> itemList = this.getProductInfoInventory(productIdentifierList);
                callback.onResult(JoypleResult.GetSuccessResult(itemList));
            } catch (JSONException ex) {
                callback.onResult(JoypleResult.GetFailResult(2001, "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958."));
            }
        } else {
            callback.onResult(JoypleResult.GetFailResult(result));
        }
    }

    /**
     * Moves result handling off the store's callback thread onto the billing thread, so the
     * details callback runs there.
     */
    private void postRequestItemDetails(final IJoypleResultCallback<List<AItemInfo>> callback, final BillingResult iabResult, final List<SkuDetails> productIdentifierList) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING,
                () -> handleRequestItemDetailsResult(iabResult, callback, productIdentifierList));
    }

    /**
     * The market code is cached only on success; after a failure mMarketCode stays null, and the
     * next startIabService asks the store again.
     */
    private void handleStartIabResult(final IJoypleResultCallback<Void> callback, final BillingResult iabResult, final String marketCode) {

        JoypleResult<Void> result = getResponseResult(iabResult.getResponseCode());

        if (result.isSuccess()) {
            this.mMarketCode = marketCode;
            callback.onResult(JoypleResult.GetSuccessResult());
        } else {
            callback.onResult(JoypleResult.GetFailResult(result));
        }
    }

    /**
     * The sign-in code goes through getResponseResult, so a failed sign-in reports its shifted
     * code, and mbNeedLogin follows the outcome: cleared on success, set on failure.
     */
    private void oneStoreLogin(final IJoypleResultCallback<Void> callback) {
        GaaSignInClient gaaSignInClient = GaaSignInClient.getClient(mActivity);
        gaaSignInClient.launchSignInFlow(mActivity, signInResult -> {
            JoypleResult<Void> result = getResponseResult(signInResult.getCode());
            mbNeedLogin = !result.isSuccess();
            callback.onResult(result);
        });
    }

    /**
     * Confirm starts sign-in, which later reports through the callback. Cancel reports -501 at
     * once and leaves mbNeedLogin as it was. Either way the callback runs exactly once per button
     * press, which unlocks the lock waiting in getPurchaseClient.
     */
    private void oneStoreLoginDialog(final IJoypleResultCallback<Void> callback) {
        JoypleLogger.debug(TAG + "\uc6d0\uc2a4\ud1a0\uc5b4 \ub85c\uadf8\uc778 \uc2dc\uc791");
        LanguageDataAdapter strings = LanguageDataAdapter.GetInstance();
        final JoypleDialog.Builder builder = new JoypleDialog.Builder(mActivity);

        String okBtnTitle = strings.getLocalizeString("alert_onestore_title");
        builder.setTitle(-14540254, okBtnTitle);

        String message = strings.getLocalizeString("alert_onestore_login");
        builder.setMainContent(-10066330, message);

        String positiveButtonLabel = strings.getLocalizeString("ui_common_confirm_btn_title");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                oneStoreLogin(callback);
            }
        };
        builder.setPositiveButton(positiveButtonLabel, positiveListener);

        String negativeButtonLabel = strings.getLocalizeString("ui_common_cancel_btn_title");
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(JoypleResult.GetFailResult(-501, "\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4."));
            }
        };
        builder.setNegativeButton(negativeButtonLabel, negativeListener);

        // The dialog is built on the calling thread but shown on the UI thread, since this runs
        // from the setup listener or from the caller's thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    /**
     * Store response 0 from the flow reports success; any other response reports -501. An
     * exception thrown while casting the client or launching the flow reports -3501, so the
     * callback is still called once on every path.
     */
    private void oneStoreUpdateOrInstall(final IJoypleResultCallback<Void> callback) {
        try {
            ((PurchaseClientImpl) mPurchaseClient).launchUpdateOrInstallFlow(mActivity, billingResponse -> {
                if (billingResponse.getResponseCode() == 0) {
                    callback.onResult(JoypleResult.GetSuccessResult());
                } else {
                    callback.onResult(JoypleResult.GetFailResult(-501, "\ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4."));
                }
            });
        } catch (Exception e) {
            callback.onResult(JoypleResult.GetFailResult(-3501, "\uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4 \uc124\uce58/\uc5c5\ub370\uc774\ud2b8 \ud398\uc774\uc9c0 \uc774\ub3d9 \uc911 \uc54c \uc218 \uc5c6\ub294 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4."));
        }
    }

    @Override
    public void startIabService(final Activity activity, final BillingConfig config, final IJoypleResultCallback<Void> callback) {

        // Connects, and signs in or updates if needed, before anything else; a failure here is
        // passed on unchanged.
        JoypleResult<BillingClient> result = getPurchaseClient();

        if (!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
            return;
        }

        // Once the market code is cached, later calls succeed without asking the store again.
        if (mMarketCode != null) {
            callback.onResult(JoypleResult.GetSuccessResult());
            return;
        }

        // The store answers the market code, or reports why it could not (1007 maps to 2007,
        // which also clears mbConnected so the next call reconnects).
        PurchaseClientImpl clientImpl = (PurchaseClientImpl) result.getContent();
        clientImpl.getStoreInfoAsync((billingResult, marketCode) -> handleStartIabResult(callback, billingResult, marketCode));
    }

    /**
     * Ends the client's connection to the store: the receiver is unregistered and the service
     * unbound. mPurchaseClient, mbConnected and mbNeedLogin are left unchanged.
     */
    @Override
    public void stopIabService() {
        BillingClient purchaseClient = this.mPurchaseClient;
        if (purchaseClient != null) {
            purchaseClient.endConnection();
        }
    }

    /**
     * buyItem later reads the product id, product name and developer payload from this request
     * item.
     */
    @Override
    public ARequestItem createRequestItem(final String product_id, final PurchaseRequest pgDeveloperPayload) {
        return new OneStoreRequestItem(product_id, pgDeveloperPayload);
    }

    @Override
    public void buyItem(final Activity activity, final ARequestItem event, final JSONObject extraInfo, final IJoypleResultCallback<APurchase> callback) {

        // On failure the callback is answered at once and onPurchasesUpdated is never involved.
        JoypleResult<BillingClient> result = getPurchaseClient();

        if (!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
            return;
        } else {
            JoypleLogger.debug(TAG + "OneStore Service \uacb0\uc81c \uc2dc\uc791");
        }

        // Both fields are stored before the launch so that onPurchasesUpdated finds them whenever
        // the store answers.
        this.mRequestItem = event;
        this.mBuyItemCallback = callback;

        String productId = event.getProductId();
        String productName = event.getProductName();
        String payloadObject = event.getPGDeveloperPayload();

        // The store refuses a missing product id and a payload over 200 bytes (1003, in
        // onPurchasesUpdated). Its purchase screen answers through onPurchasesUpdated; a launch it
        // could not make (timeout 1009, lost connection 1007) is reported the same way.
        PurchaseClientImpl clientImpl = (PurchaseClientImpl) result.getContent();
        clientImpl.launchPurchaseFlow(this.mActivity, productId, productName, payloadObject);
    }

    /**
     * Called by the client for each purchase screen result. Only the first purchase in the list is
     * reported, combined with the stored request item and the cached market code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResponse, List purchases) {

        JoypleResult<Void> result = getResponseResult(billingResponse.getResponseCode());

        // Success needs both a zero response code and at least one purchase; anything else goes to
        // the failure branch with the mapped result.
        if (result.isSuccess() && purchases != null && !purchases.isEmpty()) {

            try {
                OneStroePurchase purchase = new OneStroePurchase(this.mRequestItem, this.mMarketCode, (PurchaseData) purchases.get(0));
                this.mBuyItemCallback.onResult(JoypleResult.GetSuccessResult(purchase));
            } catch (JSONException e) {
                e.printStackTrace();
                this.mBuyItemCallback.onResult(JoypleResult.GetFailResult(2001, "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958"));
            }

        } else {
            this.mBuyItemCallback.onResult(JoypleResult.GetFailResult(result));
        }
    }

    /**
     * The callback gets an inventory of every purchase the store still holds for this product
     * type. A null list gives an empty inventory. A parse error on any purchase fails the whole
     * query with 2001.
     */
    @Override
    public void requestPurchase(final IJoypleResultCallback<IabInventory> callback) {

        JoypleResult<BillingClient> result = getPurchaseClient();

        if (!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
            return;
        } else {
            JoypleLogger.debug(TAG + "OneStore Service consume \ucc98\ub9ac \uc548\ub41c \uad6c\ub9e4 \ub0b4\uc5ed \uc870\ud68c");
        }

        BillingClient purchaseClient = result.getContent();

        // The query gets 30 seconds; a query the store could not run is reported through the
        // same listener.
        purchaseClient.queryPurchasesAsync(PRODUCT_TYPE, (billingResponse, purchases) -> {

            JoypleResult<Void> queryResult = getResponseResult(billingResponse.getResponseCode());

            if (queryResult.isSuccess()) {
                try {
                    IabInventory purchaseList = new IabInventory();

                    if (purchases != null) {
                        for (Object purchaseData: purchases) {

                            JoypleLogger.debug(TAG + "purchase info : " + purchaseData);
                            // Purchases listed here are not tied to a buyItem request, so they
                            // carry a null request item, only the cached market code.
                            OneStroePurchase oneStroePurchase = new OneStroePurchase(null, mMarketCode, (PurchaseData) purchaseData);
                            purchaseList.addPurchase(oneStroePurchase);
                        }
                    }

                    callback.onResult(JoypleResult.GetSuccessResult(purchaseList));
                } catch (JSONException e) {
                    callback.onResult(JoypleResult.GetFailResult(2001, "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958."));
                }
            } else {
                callback.onResult(JoypleResult.GetFailResult(queryResult));
            }
        });
    }

    /**
     * Does nothing, with no callback and no error, unless the client exists and mbConnected is
     * true. The purchase is rebuilt from its original JSON, and whether it carries a purchase
     * token picks the path: server request or store consume.
     */
    @Override
    public void consume(final APurchase consumeParam) {

        if (this.mbConnected && this.mPurchaseClient != null) {
            JoypleLogger.debug(TAG + "OneStore Service consume \uc2dc\uc791");

            String purchaseData = consumeParam.getOriginalJsonStr();

            PurchaseData myPurchaseItem = new PurchaseData(purchaseData);
            JoypleLogger.debug(TAG + "MY purchase info : " + myPurchaseItem);

            // Purchases without a purchase token are V5 purchases and are consumed through the server
            if (TextUtils.isEmpty(myPurchaseItem.getPurchaseToken())) {
                JoypleLogger.debug(TAG + "purchase item version is V5");
                // The server request sends client_secret, package_name and purchase_id, taking
                // purchase_id from the token in consumeParam, not from the purchase JSON. It is
                // sent without waiting; nothing in this method depends on the server's response.
                JoypleIabAPI.requestOneStoreConsume(consumeParam.getToken(), null);
                return;
            }

            // The store requires either a purchaseToken or a purchaseId in the purchase JSON,
            // otherwise it reports 1003. Its answer is only logged.
            ConsumeParams params = ConsumeParams.newBuilder().setPurchase(myPurchaseItem).build();
            // The consumed purchase is not used; success and failure are only logged with the
            // mapped code and message.
            this.mPurchaseClient.consumeAsync(params, (billingResponse, consumed) -> {
                JoypleResult<Void> result = getResponseResult(billingResponse.getResponseCode());

                if (result.isSuccess()) {
                    JoypleLogger.debug(TAG + "OneStore Service consume \uc131\uacf5");
                } else {
                    JoypleLogger.debug(TAG + "OneStore Service consume \uc2e4\ud328 : " + result.getErrorCode() + ":" + result.getErrorMessage());
                }
            });
        }
    }


    /**
     * On success the callback runs on the billing thread through postRequestItemDetails. A failure
     * from getPurchaseClient is reported on the calling thread instead.
     */
    @Override
    public void requestItemDetails(final boolean isValid, List<String> productIdList, final IJoypleResultCallback<List<AItemInfo>> callback) {

        JoypleResult<BillingClient> result = getPurchaseClient();

        if (!result.isSuccess()) {
            callback.onResult(JoypleResult.GetFailResult(result));
            return;
        }

        BillingClient purchaseClient = result.getContent();

        // The store refuses a missing id list (1003); the details query gets 30 seconds. The
        // answer is handed to the billing thread.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIdList).setSkuType(PRODUCT_TYPE).build();
        purchaseClient.querySkuDetailsAsync(params,
                (billingResponse, details) -> postRequestItemDetails(callback, billingResponse, (List<SkuDetails>) details));
    }

}
