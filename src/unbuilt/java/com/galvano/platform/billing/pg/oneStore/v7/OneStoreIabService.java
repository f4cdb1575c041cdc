package com.galvano.platform.billing.pg.oneStore.v7;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrania.sdk.auth.GaaSignInClient;
import com.lanrania.sdk.auth.OnAuthListener;
import com.lanrania.sdk.auth.SignInResult;
import com.lanrania.sdk.base.InternalException;
import com.lanrania.sdk.base.Logger;
import com.lanrania.sdk.base.Utils;
import com.lanrania.sdk.iap.ProxyActivity;
import com.lanrania.sdk.iap.PurchaseClientImpl;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStoreItemInfo;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStoreRequestItem;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStroePurchase;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PurchaseReceiver;
import unnamed.LogFormatter;
import unnamed.MutexLock;
import unnamed.BillingUrls;
import unnamed.ResponseCodes;
import unnamed.BillingResponse;
import unnamed.AdResultData;
import unnamed.LoginCallback;
import unnamed.ClassTagUtils;
import unnamed.PurchasesCallback;
import unnamed.IgniteManager;
import unnamed.UiTask;
import unnamed.ProductIdentifier;
import unnamed.ResponseCallback;
import unnamed.LoginLauncher;
import unnamed.PurchasedItem;
import unnamed.BillingTask;
import unnamed.AdResultWrapper;
import unnamed.LocalizedStrings;
import unnamed.PurchaseFlowTask;
import unnamed.ConnectionConfig;
import unnamed.ResultCallback;
import unnamed.ServiceConnectionImpl;
import unnamed.SetupListener;
import unnamed.TaggedHolder;
import unnamed.PurchaseData;
import unnamed.ClientRequest;
import unnamed.AppSettings;
import unnamed.ConsumeParam;
import unnamed.ServerConfig;
import unnamed.PurchaseRequest;
import unnamed.RequestItem;
import unnamed.QueryTask;
import unnamed.ResultHandler;
import unnamed.ArrayUtils;
import unnamed.BaseBillingService;
import unnamed.IabService;
import unnamed.BillingExecutor;
import unnamed.DataStoreLog;
import unnamed.ConsumeCallback;
import unnamed.TimeoutCallback;
import unnamed.HttpClient;
import unnamed.JoypleDialogBuilder;
import unnamed.AdCallbackUtils;
import unnamed.ParamBuilder;
import unnamed.TaskRunnable4;
import unnamed.ApiRequestBody;
import unnamed.PurchaseList;

/**
 * Billing service that talks to the ONE store in-app purchase SDK. Every public entry point first
 * runs getPurchaseClient(), which may block the calling thread until the client is created,
 * connected and, if needed, the user has signed in. Purchase results arrive through
 * onPurchasesUpdated and are matched to the request stored by the last buyItem call.
 */
public class OneStoreIabService extends BaseBillingService implements IabService {

    private static final String PRODUCT_TYPE = "inapp";
    private final static String TAG = ClassTagUtils.tagOf(OneStoreIabService.class);

    /**
     * Matches getResponseResult, where a raw code of 0 is the only success.
     */
    public static final int SUCCESS_CODE = 0;

    private final Activity mActivity;

    private LoginLauncher mPurchaseClient;
    private boolean mbConnected = false;
    private boolean mbNeedLogin = false;

    private String mMarketCode;

    private RequestItem mRequestItem;
    private ResultCallback mBuyItemCallback;

    /**
     * The activity must be non-null. createPurchaseClient releases its latch only when it can
     * build a client, so with a null activity getPurchaseClient waits indefinitely.
     */
    public OneStoreIabService(Activity activity) {
        StringBuilder builder = new StringBuilder();
        AdCallbackUtils.logDebug(TAG, "OneStoreIabService v7 IAP Module 2", builder);
        this.mActivity = activity;
    }

    /**
     * These static bridges give code outside this class access to private methods and fields. Keep
     * their signatures in step with the private members they forward to.
     */
    public static void runCreatePurchaseClient(OneStoreIabService service, CountDownLatch createClientLatch) {
        service.createPurchaseClient(createClientLatch);
    }

    public static void runHandleStartIabResult(OneStoreIabService service, ResultCallback callback, BillingResponse iabResult, String marketCode) {
        service.handleStartIabResult(callback, iabResult, marketCode);
    }

    public static void runPostRequestItemDetails(ResultCallback callback, BillingResponse iabResult, OneStoreIabService service, List<ProductIdentifier> productIdentifierList) {
        service.postRequestItemDetails(callback, iabResult, productIdentifierList);
    }

    public static void runHandleRequestItemDetailsResult(ResultCallback callback, BillingResponse iabResult, OneStoreIabService service, List<ProductIdentifier> productIdentifierList) {
        service.handleRequestItemDetailsResult(iabResult, callback, productIdentifierList);
    }

    public static String getMarketCode(OneStoreIabService service) {
        return service.mMarketCode;
    }

    public static void setConnected(OneStoreIabService service, boolean connected) {
        service.mbConnected = connected;
    }

    public static void setNeedLogin(OneStoreIabService service, boolean needLogin) {
        service.mbNeedLogin = needLogin;
    }

    public static AdResultWrapper resolveResponseResult(OneStoreIabService service, int responseCode) {
        return service.getResponseResult(responseCode);
    }

    public static void runOneStoreLogin(OneStoreIabService service, ResultCallback callback) {
        service.oneStoreLogin(callback);
    }

    public static void runOneStoreLoginDialog(OneStoreIabService service, ResultCallback callback) {
        service.oneStoreLoginDialog(callback);
    }

    public static void runOneStoreUpdateOrInstall(OneStoreIabService service, ResultCallback callback) {
        service.oneStoreUpdateOrInstall(callback);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds one OneStoreItemInfo per requested product ID, using only the ID. A null list gives
     * an empty result, not an error.
     */
    private List<PurchasedItem> getProductInfoInventory(List<ProductIdentifier> productIdentifierList) throws JSONException {

        List<PurchasedItem> productInfoList = new ArrayList<>();

        if (productIdentifierList != null) {

            for (final ProductIdentifier productIdentifier: productIdentifierList) {

                OneStoreItemInfo oneStoreItemInfo = new OneStoreItemInfo(productIdentifier.productId);
                productInfoList.add(oneStoreItemInfo);
            }
        }
        return productInfoList;
    }

    /**
     * Returns a success result whose content is the purchase client, or a failure carrying the
     * mapped code and message. It has three stages: create the client on the UI thread, connect
     * once while mbConnected is false, and show the login dialog while mbNeedLogin is set. The
     * caller blocks until each stage it enters has finished.
     */
    private AdResultWrapper getPurchaseClient() {
        if (this.mPurchaseClient == null) {
            // The client is built on the UI thread, and this thread waits on the latch for it.
            final CountDownLatch createClientLatch = new CountDownLatch(1);
            mActivity.runOnUiThread(new UiTask(1, this, createClientLatch));
            try {
                createClientLatch.await();
            } catch (InterruptedException ignored) {}
        }

        // Connection is attempted only while mbConnected is false. A successful setup, or a setup
        // that only lacks login, sets it, so later calls skip straight to the login check or
        // return the client.
        if (!mbConnected) {
            // Connects the purchase client and blocks until the setup result arrives
            final MutexLock lockResult = new MutexLock();
            LoginLauncher purchaseClient = this.mPurchaseClient;

            SetupListener setupListener = new SetupListener() {
                @Override
                public void onServiceDisconnected() {
                    JoypleLogger.error(TAG + "onServiceDisconnected");
                    mbConnected = false;
                }

                @Override
                public void onSetupFinished(BillingResponse billingResponse) {

                    // getResponseResult adds 1000 to the SDK code and also updates the flags. A
                    // raw 10 becomes 1010 and sets mbNeedLogin; a raw 1007 becomes 2007 and clears
                    // mbConnected.
                    AdResultWrapper result = getResponseResult(billingResponse.code);

                    if (result.isSuccess) {
                        mbConnected = true;
                        AdResultData data = new AdResultData();
                        data.status = 1;
                        lockResult.setContent(new AdResultWrapper(data));
                        lockResult.unlock();
                    } else {
                        // 1010 here is the shifted code, so the SDK reported 10. The dialog's
                        // callback releases the lock, so the waiting caller stays blocked until
                        // the user presses a button.
                        if (result.code == 1010) {
                            // Login to ONE store is required
                            mbConnected = true;

                            // mbConnected is set before the dialog, so a later call does not
                            // rebind and goes to the mbNeedLogin branch instead.
                            oneStoreLoginDialog(new ResultCallback() {
                                @Override
                                public void onResult(AdResultWrapper callbackResult) {
                                    lockResult.setContent(callbackResult);
                                    lockResult.unlock();
                                }
                            });

                        } else if (result.code == 1011) {
                            // ONE store service app must be updated or installed
                            oneStoreUpdateOrInstall(new ResultCallback() {
                                @Override
                                public void onResult(AdResultWrapper result) {
                                    lockResult.setContent(result);
                                    lockResult.unlock();
                                }
                            });
                        } else {
                            // Every branch of onSetupFinished must unlock exactly once. A branch
                            // that never unlocks would leave lockResult.await() below blocked
                            // forever.
                            lockResult.setContent(result);
                            lockResult.unlock();
                        }
                    }
                }
            };

            PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;
            String sdkVersion = clientImpl.i;
            // The labelled block lets the bind paths leave without reaching the final
            // onSetupFinished, which prevents a second report. Paths that only set errorCode fall
            // through to that single report.
            connect: {
                BillingResponse setupResult;
                // When e() returns true, success is reported synchronously without rebinding. The
                // lock is then already released before await() runs.
                if (clientImpl.e()) {
                    Logger.v("PurchaseClientImpl", "Service connection is valid. No need to re-initialize.");
                    setupResult = ResponseCodes.fromCode(0);
                } else {
                    int state = clientImpl.a;
                    int errorCode;
                    // State 1 is set just below before binding. A second connect attempt while it
                    // is held fails at once with code 5 instead of binding twice.
                    if (state == 1) {
                        Logger.w("PurchaseClientImpl",
                                "Client is already in the process of connecting to purchasing service.");
                        errorCode = 5;
                    } else {
                        if (state == 3) {
                            Logger.w("PurchaseClientImpl",
                                    "Client was already closed and can't be reused. Please create another instance.");
                            setupListener.onSetupFinished(ResponseCodes.fromCode(1009));
                        }
                        String packageName = clientImpl.j.getPackageName();
                        // If the store package's enabled setting check fails, setup reports 1010.
                        // That shifts to 2010 and falls to the default message, not the login
                        // branch.
                        if (!Utils.isApplicationEnabledSetting(clientImpl.b, packageName)) {
                            errorCode = 1010;
                        } else {
                            // The state is set to 1 before binding. Every failure path below puts
                            // it back to 0 so a later call can try again.
                            clientImpl.a = 1;
                            TaggedHolder receiverHolder = clientImpl.e;
                            Context context = clientImpl.b;
                            PurchaseReceiver receiver = (PurchaseReceiver) receiverHolder.receiver;
                            // The receiver flag ensures the updates receiver is registered only
                            // once across repeated connects. stopIabService clears the flag when
                            // it unregisters.
                            if (!receiver.registered) {
                                Utils.registerReceiverCompat(context, receiver,
                                        new IntentFilter("com.lanrania.extern.iap.PURCHASES_UPDATED"));
                                receiver.registered = true;
                            }
                            Logger.v("PurchaseClientImpl", "Starting in-app purchase client setup.");
                            // The setup listener is handed to the connection object. After a
                            // successful bind, the setup result comes from there rather than from
                            // this method.
                            clientImpl.g = new ServiceConnectionImpl(clientImpl, setupListener);
                            try {
                                Intent intent = new Intent("com.lanrania.extern.iap.GlobalInAppService.ACTION");
                                intent.setPackage(packageName);
                                intent.putExtra("inAppSdkLibraryVersion", sdkVersion);
                                ServiceInfo serviceInfo = Utils.queryIntentService(clientImpl.b, intent).serviceInfo;
                                String servicePackageName = serviceInfo.packageName;
                                String serviceName = serviceInfo.name;
                                ComponentName componentName = new ComponentName(servicePackageName, serviceName);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(componentName);
                                serviceIntent.putExtra("inAppSdkLibraryVersion", sdkVersion);
                                // A true return only means binding started, so the block is left
                                // without reporting. A false return is reported as code 3, which
                                // maps to 1003.
                                if (clientImpl.b.bindService(serviceIntent, clientImpl.g, 1)) {
                                    Logger.v("PurchaseClientImpl", "Service was bonded successfully.");
                                    break connect;
                                }
                                clientImpl.a = 0;
                                Logger.w("PurchaseClientImpl", "Connection to Purchase service is blocked.");
                                setupListener.onSetupFinished(ResponseCodes.fromCode(3));
                                break connect;
                            } catch (InternalException e) {
                                clientImpl.a = 0;
                                Logger.w("PurchaseClientImpl",
                                        "Purchase service unavailable on device. : " + e.getCode());
                                // Exceptions map to distinct raw codes: 11 gives 1011, which
                                // triggers the update or install flow; 9 gives 1009; 2 gives 1002.
                                errorCode = 11;
                            } catch (SecurityException e) {
                                clientImpl.a = 0;
                                Logger.w("PurchaseClientImpl", "Purchase service security exception");
                                errorCode = 9;
                            } catch (Exception e) {
                                clientImpl.a = 0;
                                Logger.e("PurchaseClientImpl", "Purchase service exception: ", e);
                                errorCode = 2;
                            }
                        }
                    }
                    setupResult = ResponseCodes.fromCode(errorCode);
                }
                setupListener.onSetupFinished(setupResult);
            }

            // Blocks until onSetupFinished or one of its dialog or update callbacks has set the
            // content.
            lockResult.await();
            AdResultWrapper result = (AdResultWrapper) lockResult.content;
            if (!result.isSuccess) {
                AdResultData data = new AdResultData();
                data.status = 0;
                return ArrayUtils.toResult(data, result.code, result.message, result.extra, data);
            }
            LoginLauncher connectedClient = this.mPurchaseClient;
            AdResultData data = new AdResultData();
            data.status = 1;
            data.content = connectedClient;
            return new AdResultWrapper(data);
        }

        // Reached only when already connected. Each call shows the login dialog again until a
        // sign-in succeeds and clears mbNeedLogin.
        if (mbNeedLogin) {
            final MutexLock lockResult = new MutexLock();

            oneStoreLoginDialog(new ResultCallback() {
                @Override
                public void onResult(final AdResultWrapper result) {
                    lockResult.setContent(result);
                    lockResult.unlock();
                }
            });

            lockResult.await();
            AdResultWrapper result = (AdResultWrapper) lockResult.content;
            if (!result.isSuccess) {
                AdResultData data = new AdResultData();
                data.status = 0;
                return ArrayUtils.toResult(data, result.code, result.message, result.extra, data);
            }
            LoginLauncher purchaseClient = this.mPurchaseClient;
            AdResultData data = new AdResultData();
            data.status = 1;
            data.content = purchaseClient;
            return new AdResultWrapper(data);
        }

        LoginLauncher purchaseClient = this.mPurchaseClient;
        AdResultData data = new AdResultData();
        data.status = 1;
        data.content = purchaseClient;
        return new AdResultWrapper(data);
    }

    private AdResultWrapper getResponseResult(int responseCode) {

        AdResultData data = new AdResultData();
        // 0 is the only success code. Every other code is shifted by 1000 and keeps the shifted
        // value even when it hits the default branch. For example, raw 3 becomes 1003, and raw
        // 1012 becomes 2012 with the default message.
        if (responseCode == 0) {
            data.status = 1;
            return new AdResultWrapper(data);
        }

        // ONE store codes are shifted into the platform's 1000 range
        int resultCode = responseCode + 1000;

        switch (resultCode) {
            case 1001:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            case 1002:
                data.status = 0;
                data.code = resultCode;
                data.message = "\ub2e8\ub9d0 \ub610\ub294 \uc11c\ubc84 \ub124\ud2b8\uc6cc\ud06c \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            case 1003:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uad6c\ub9e4 \ucc98\ub9ac \uacfc\uc815\uc5d0\uc11c \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            case 1004:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc0c1\ud488\uc774 \ud310\ub9e4\uc911\uc774 \uc544\ub2c8\uac70\ub098 \uad6c\ub9e4\ud560 \uc218 \uc5c6\ub294 \uc0c1\ud0dc\uc785\ub2c8\ub2e4.";
                break;
            case 1005:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc62c\ubc14\ub974\uc9c0 \uc54a\uc740 \uad6c\ub9e4 \uc694\uccad\uc785\ub2c8\ub2e4.";
                break;
            case 1006:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \uae30\ud0c0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.";
                break;
            case 1007:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc774\ubbf8 \uc544\uc774\ud15c\uc744 \uc18c\uc720\ud558\uace0 \uc788\uc2b5\ub2c8\ub2e4.";
                break;
            case 1008:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc544\uc774\ud15c\uc744 \uc18c\uc720\ud558\uace0 \uc788\uc9c0 \uc54a\uc544 comsume \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
                break;
            case 1009:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uacb0\uc81c \uac00\ub2a5 \uc5ec\ubd80 \ubc0f \uacb0\uc81c \uc218\ub2e8 \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uacb0\uc81c\ud574\uc8fc\uc138\uc694.";
                break;
            // This side effect is what routes later getPurchaseClient calls to the login dialog.
            case 1010:
                mbNeedLogin = true;
                data.status = 0;
                data.code = resultCode;
                data.message = "\uad6c\ub9e4\ub97c \uc704\ud574 \uc6d0\uc2a4\ud1a0\uc5b4 \ub85c\uadf8\uc778\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.";
                break;
            case 1011:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.";
                break;
            case 1012:
                data.status = 0;
                data.code = resultCode;
                data.message = "\ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            case 2002:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uad6c\ub9e4\uc815\ubcf4\uc758 \uc11c\uba85 \uac80\uc99d \uc5d0\ub7ec.";
                break;
            case 2003:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc815\uc0c1\uc801\uc774\uc9c0 \uc54a\ub294 \ud30c\ub77c\ubbf8\ud130 \uc785\ub825.";
                break;
            case 2004:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc815\uc758\ub418\uc9c0 \uc54a\ub294 \uc5d0\ub7ec.";
                break;
            case 2005:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc785\ub825\ud558\uc2e0 \ub77c\uc774\uc13c\uc2a4 \ud0a4\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
                break;
            case 2006:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uacb0\uc81c \ubaa8\ub4c8 \uc124\uce58\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                break;
            // Clearing mbConnected makes the next getPurchaseClient call reconnect. Any path that
            // passes a code of 1007 here has this effect.
            case 2007:
                mbConnected = false;
                data.status = 0;
                data.code = resultCode;
                data.message = "\uacb0\uc81c \ubaa8\ub4c8\uc758 \uc5f0\uacb0\uc774 \ub04a\uc5b4\uc84c\uc2b5\ub2c8\ub2e4.";
                break;
            case 2008:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc9c0\uc6d0\ud558\uc9c0 \uc54a\ub294 \uae30\ub2a5\uc785\ub2c8\ub2e4.";
                break;
            case 2009:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc11c\ube44\uc2a4\uc640 \ud1b5\uc2e0\ud558\ub294 \uc2dc\uac04\uc774 \ucd08\uacfc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                break;
            default:
                data.status = 0;
                data.code = resultCode;
                data.message = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \uae30\ud0c0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.";
                break;
        }

        return new AdResultWrapper(data);
    }

    /**
     * Runs on the UI thread and releases the latch that getPurchaseClient waits on, but only after
     * the client exists. This object is passed as the client's purchase listener.
     */
    private void createPurchaseClient(final CountDownLatch createClientLatch) {

        if (mActivity != null) {
            mPurchaseClient = new PurchaseClientImpl(mActivity, this);
            createClientLatch.countDown();
        } else {
            DataStoreLog.error("Please provide a valid Context.");
        }
    }

    /**
     * On success, the item list is built from the requested IDs, not from data in iabResult. A
     * failure forwards the shifted code and message.
     */
    private void handleRequestItemDetailsResult(final BillingResponse iabResult, final ResultCallback callback, final List<ProductIdentifier> productIdentifierList) {

        AdResultWrapper result = getResponseResult(iabResult.code);

        if (result.isSuccess) {
            try {
                List<PurchasedItem> itemList = this.getProductInfoInventory(productIdentifierList);
                AdResultData data = new AdResultData();
                data.status = 1;
                data.content = itemList;
                callback.onResult(new AdResultWrapper(data));
            } catch (JSONException ex) {
                AdResultData data = new AdResultData();
                data.status = 0;
                // 2001 is set directly here and is not produced by the +1000 shift.
                data.code = 2001;
                data.message = "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958.";
                AdCallbackUtils.dispatch(data, callback);
            }
        } else {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
        }
    }

    /**
     * Hands the result off to the billing executor, so the callback does not run on the thread
     * that delivered iabResult.
     */
    private void postRequestItemDetails(final ResultCallback callback, final BillingResponse iabResult, final List<ProductIdentifier> productIdentifierList) {
        BillingExecutor.INSTANCE.execute(2, new TaskRunnable4(this, iabResult, callback, productIdentifierList, 17));
    }

    /**
     * The market code is stored only on success. A failed start leaves mMarketCode null, so the
     * next startIabService call retries instead of short-circuiting.
     */
    private void handleStartIabResult(final ResultCallback callback, final BillingResponse iabResult, final String marketCode) {

        AdResultWrapper result = getResponseResult(iabResult.code);

        if (result.isSuccess) {
            this.mMarketCode = marketCode;
            AdResultData data = new AdResultData();
            data.status = 1;
            AdCallbackUtils.dispatch(data, callback);
        } else {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
        }
    }

    /**
     * mbNeedLogin is cleared only when the sign-in result maps to success. A sign-in code of 10
     * sets it again through getResponseResult.
     */
    private void oneStoreLogin(final ResultCallback callback) {
        GaaSignInClient gaaSignInClient = GaaSignInClient.getClient(mActivity);
        gaaSignInClient.launchSignInFlow(mActivity, new OnAuthListener() {
            @Override
            public void onResponse(final SignInResult signInResult) {
                AdResultWrapper result = getResponseResult(signInResult.getCode());
                mbNeedLogin = !result.isSuccess;
                callback.onResult(result);
            }
        });
    }

    /**
     * The builder is filled on the calling thread and shown on the UI thread. The callback fires
     * only from one of the two buttons: confirm starts sign-in, and cancel reports -501.
     */
    private void oneStoreLoginDialog(final ResultCallback callback) {
        JoypleLogger.debug(TAG + "\uc6d0\uc2a4\ud1a0\uc5b4 \ub85c\uadf8\uc778 \uc2dc\uc791");
        final JoypleDialogBuilder builder = new JoypleDialogBuilder(mActivity);

        String okBtnTitle = LocalizedStrings.get("alert_onestore_title");
        builder.titleColor = -14540254;
        builder.title = okBtnTitle;

        String message = LocalizedStrings.get("alert_onestore_login");
        builder.messageColor = -10066330;
        builder.message = message;

        String positiveButtonLabel = LocalizedStrings.get("ui_common_confirm_btn_title");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                oneStoreLogin(callback);
            }
        };
        builder.positiveText = positiveButtonLabel;
        builder.positiveListener = positiveListener;

        String negativeButtonLabel = LocalizedStrings.get("ui_common_cancel_btn_title");
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdResultData data = new AdResultData();
                data.status = 0;
                // -501 is also used when the update or install flow returns a non-zero code.
                // Callers cannot tell these two apart by code alone.
                data.code = -501;
                data.message = "\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                AdCallbackUtils.dispatch(data, callback);
            }
        };
        builder.negativeText = negativeButtonLabel;
        builder.negativeListener = negativeListener;

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                builder.build().show();
            }
        });
    }

    /**
     * Success means the flow returned 0. Any other response gives -501, and an exception while
     * launching the flow gives -3501.
     */
    private void oneStoreUpdateOrInstall(final ResultCallback callback) {
        try {
            mPurchaseClient.launchUpdateOrInstallFlow(mActivity, new LoginCallback() {
                @Override
                public void onResponse(BillingResponse billingResponse) {
                    if (billingResponse.code == 0) {
                        AdResultData data = new AdResultData();
                        data.status = 1;
                        AdCallbackUtils.dispatch(data, callback);
                    } else {
                        AdResultData data = new AdResultData();
                        data.status = 0;
                        data.code = -501;
                        data.message = "\ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                        AdCallbackUtils.dispatch(data, callback);
                    }
                }
            });
        } catch (Exception e) {
            AdResultData data = new AdResultData();
            data.status = 0;
            data.code = -3501;
            data.message = "\uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4 \uc124\uce58/\uc5c5\ub370\uc774\ud2b8 \ud398\uc774\uc9c0 \uc774\ub3d9 \uc911 \uc54c \uc218 \uc5c6\ub294 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.";
            AdCallbackUtils.dispatch(data, callback);
        }
    }

    /**
     * Connects, then queries the market code once. While mMarketCode is non-null, later calls
     * succeed immediately without another query.
     */
    @Override
    public void startIabService(final Activity activity, final ConnectionConfig config, final ResultCallback callback) {

        AdResultWrapper result = getPurchaseClient();

        if (!result.isSuccess) {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
            return;
        }

        if (mMarketCode != null) {
            AdResultData data = new AdResultData();
            data.status = 1;
            AdCallbackUtils.dispatch(data, callback);
            return;
        }

        LoginLauncher purchaseClient = (LoginLauncher) result.content;
        ResultHandler handler = new ResultHandler(this, callback);
        PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;
        // Code 1007 maps to 2007, which also clears mbConnected so the next call reconnects.
        if (!clientImpl.e()) {
            handleStartIabResult(callback, ResponseCodes.fromCode(1007), null);
            return;
        }
        Bundle bundle = ParamBuilder.bundleOf("inAppSdkLibraryVersion", clientImpl.i);
        // The query gets 30 seconds. A null future means the task was not scheduled, and the
        // result from c() is reported as the start failure.
        if (clientImpl.k.executeAsync(new BillingTask(clientImpl, bundle, handler, 1), 30000L, new TimeoutCallback(clientImpl, false, handler, 20)) == null) {
            handleStartIabResult(callback, clientImpl.c(), null);
        }
    }

    /**
     * Teardown order: unregister the receiver, detach the setup listener, unbind, then shut down
     * the executor. The finally block always sets state 3, even if a step throws. mPurchaseClient,
     * mbConnected and mbNeedLogin are left unchanged.
     */
    @Override
    public void stopIabService() {
        LoginLauncher purchaseClient = this.mPurchaseClient;
        if (purchaseClient != null) {
            PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;
            try {
                TaggedHolder receiverHolder = clientImpl.e;
                Context context = clientImpl.b;
                PurchaseReceiver receiver = (PurchaseReceiver) receiverHolder.receiver;
                if (receiver.registered) {
                    context.unregisterReceiver(receiver);
                    receiver.registered = false;
                }
                ServiceConnectionImpl connection = clientImpl.g;
                if (connection != null) {
                    Object lock = connection.lock;
                    // The listener is cleared and finished is set under the connection's own lock,
                    // so a callback racing with shutdown sees both changes together.
                    synchronized (lock) {
                        connection.listener = null;
                        connection.finished = true;
                    }
                }
                // Unbinding happens only when both the connection and f are set. Both are then
                // cleared so a repeated stop does not unbind twice.
                if (clientImpl.g != null && clientImpl.f != null) {
                    Logger.v("PurchaseClientImpl", "Unbinding from service.");
                    clientImpl.b.unbindService(clientImpl.g);
                    clientImpl.g = null;
                }
                clientImpl.f = null;
                clientImpl.b = null;
                clientImpl.k.shutdownExecutorService();
            } catch (Exception e) {
                Logger.w("PurchaseClientImpl", "There was an exception while ending connection: " + e);
            } finally {
                clientImpl.a = 3;
            }
        }
    }

    @Override
    public RequestItem createRequestItem(final String product_id, final PurchaseRequest pgDeveloperPayload) {
        return new OneStoreRequestItem(product_id, pgDeveloperPayload);
    }

    /**
     * Only one purchase can be in flight. Each call replaces the stored request and callback, and
     * onPurchasesUpdated reports to whichever call stored them last.
     */
    @Override
    public void buyItem(final Activity activity, final RequestItem event, final JSONObject extraInfo, final ResultCallback callback) {

        AdResultWrapper result = getPurchaseClient();

        if (!result.isSuccess) {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
            return;
        } else {
            StringBuilder builder = new StringBuilder();
            AdCallbackUtils.logDebug(TAG, "OneStore Service \uacb0\uc81c \uc2dc\uc791", builder);
        }

        // These are stored before the checks below so that onPurchasesUpdated can match a result
        // to this request and callback.
        this.mRequestItem = event;
        this.mBuyItemCallback = callback;

        String productId = event.getProductId();
        String productName = event.getProductName();
        String payloadObject = event.getPGDeveloperPayload();

        LoginLauncher purchaseClient = (LoginLauncher) result.content;
        Activity launchActivity = this.mActivity;
        PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;
        if (!clientImpl.e()) {
            clientImpl.b(ResponseCodes.fromCode(1007));
            return;
        }
        if (productId == null) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. product ID can't be null.");
            clientImpl.b(ResponseCodes.fromCode(1003));
            return;
        }
        // The limit counts bytes in the platform default charset, not characters. For example, 200
        // ASCII characters pass, while 70 characters of 3 bytes each (210 bytes in UTF-8) are
        // rejected.
        if (payloadObject != null && payloadObject.getBytes().length > 200) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. payload can't be over size.");
            clientImpl.b(ResponseCodes.fromCode(1003));
            return;
        }
        Logger.v("PurchaseClientImpl", "Constructing buy intent for " + productId + ", item type: inapp");
        String sdkVersion = clientImpl.i;
        Bundle extras = new Bundle();
        extras.putString("inAppSdkLibraryVersion", sdkVersion);
        extras.putBoolean("enableQuantity", true);
        if (!TextUtils.isEmpty(null)) {
            extras.putString("gameUserId", null);
            extras.putBoolean("promotionApplicable", false);
        }
        int apiVersion = clientImpl.c ? 7 : 6;
        Future future = clientImpl.k.executeAsync(new PurchaseFlowTask(clientImpl, apiVersion, productId, productName, payloadObject, extras), 5000L,
                null);
        launch: {
            BillingResponse failure;
            try {
                // The buy intent must arrive within 5 seconds. A timeout or cancellation gives
                // 1009, which maps to 2009. Any other exception gives 1007, which maps to 2007 and
                // clears mbConnected.
                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = ResponseCodes.extractCode(response, "PurchaseClientImpl");
                if (responseCode != 0) {
                    Logger.w("PurchaseClientImpl", "Unable to buy item, Error response code: " + responseCode);
                    clientImpl.b(ResponseCodes.fromCode(responseCode));
                    return;
                }
                // Show the ONE store purchase screen through the SDK's proxy activity
                PendingIntent purchaseIntent = PendingIntent.getActivity(launchActivity, 0,
                        (Intent) response.getParcelable("purchaseIntent"), 201326592);
                // The purchase screen is started through the SDK's ProxyActivity. It gets the
                // client's result receiver so the outcome can come back to the client.
                Intent intent = new Intent(launchActivity, ProxyActivity.class);
                intent.putExtra("result_receiver", clientImpl.m);
                intent.putExtra("purchaseIntent", purchaseIntent);
                launchActivity.startActivity(intent);
                break launch;
            } catch (TimeoutException | CancellationException e) {
                Logger.w("PurchaseClientImpl",
                        "Time out while launching purchasing flow: ; for productId: " + productId + "; try to reconnect");
                failure = ResponseCodes.fromCode(1009);
            } catch (Exception e) {
                Logger.w("PurchaseClientImpl",
                        "Exception while launching purchasing flow: ; for productId: " + productId
                        + "; try to reconnect", e);
                failure = ResponseCodes.fromCode(1007);
            }
            clientImpl.b(failure);
            return;
        }
        ResponseCodes.fromCode(0);
    }

    @Override
    public void onPurchasesUpdated(BillingResponse billingResponse, List<PurchaseData> purchases) {

        AdResultWrapper result = getResponseResult(billingResponse.code);

        if (result.isSuccess && purchases != null && !purchases.isEmpty()) {

            try {
                OneStroePurchase purchase = new OneStroePurchase(this.mRequestItem, this.mMarketCode, purchases.get(0));
                AdResultData data = new AdResultData();
                data.status = 1;
                data.content = purchase;
                AdCallbackUtils.dispatch(data, this.mBuyItemCallback);
            } catch (JSONException e) {
                e.printStackTrace();
                AdResultData data = new AdResultData();
                data.status = 0;
                data.code = 2001;
                data.message = "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958";
                AdCallbackUtils.dispatch(data, this.mBuyItemCallback);
            }

        } else {
            AdResultData data = new AdResultData();
            data.status = 0;
            this.mBuyItemCallback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
        }
    }

    @Override
    public void requestPurchase(final ResultCallback callback) {

        AdResultWrapper result = getPurchaseClient();

        if (!result.isSuccess) {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
            return;
        } else {
            StringBuilder builder = new StringBuilder();
            AdCallbackUtils.logDebug(TAG, "OneStore Service consume \ucc98\ub9ac \uc548\ub41c \uad6c\ub9e4 \ub0b4\uc5ed \uc870\ud68c", builder);
        }

        LoginLauncher purchaseClient = (LoginLauncher) result.content;

        PurchasesCallback listener = new PurchasesCallback() {
            @Override
            public void onPurchasesResponse(BillingResponse billingResponse, @Nullable List<PurchaseData> purchases) {

                AdResultWrapper result = getResponseResult(billingResponse.code);

                if (result.isSuccess) {
                    try {
                        PurchaseList purchaseList = new PurchaseList();

                        if (purchases != null) {
                            for (PurchaseData purchaseData: purchases) {

                                JoypleLogger.debug(TAG + "purchase info : " + purchaseData);
                                OneStroePurchase oneStroePurchase = new OneStroePurchase(null, mMarketCode, purchaseData);
                                purchaseList.items.add(oneStroePurchase);
                            }
                        }

                        AdResultData data = new AdResultData();
                        data.status = 1;
                        data.content = purchaseList;
                        callback.onResult(new AdResultWrapper(data));
                    } catch (JSONException e) {
                        AdResultData data = new AdResultData();
                        data.status = 0;
                        data.code = 2001;
                        data.message = "\uc751\ub2f5 \ub370\uc774\ud130 \ud30c\uc2f1 \uc624\ub958.";
                        AdCallbackUtils.dispatch(data, callback);
                    }
                } else {
                    AdResultData data = new AdResultData();
                    data.status = 0;
                    callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
                }
            }
        };

        PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;
        if (!clientImpl.e()) {
            listener.onPurchasesResponse(ResponseCodes.fromCode(1007), null);
            return;
        }
        if (TextUtils.isEmpty(PRODUCT_TYPE)) {
            Logger.w("PurchaseClientImpl", "Please provide a valid Product type.");
            listener.onPurchasesResponse(ResponseCodes.fromCode(1003), null);
            return;
        }
        // The query gets 30 seconds. A null future means it was not scheduled, and the result from
        // c() is reported through the same listener.
        if (clientImpl.k.executeAsync(new QueryTask(clientImpl, listener), 30000L, new TimeoutCallback(clientImpl, false, listener, 17)) == null) {
            listener.onPurchasesResponse(clientImpl.c(), null);
        }
    }

    @Override
    public void consume(final ConsumeParam consumeParam) {

        if (this.mbConnected && this.mPurchaseClient != null) {
            JoypleLogger.debug(TAG + "OneStore Service consume \uc2dc\uc791");

            String purchaseData = consumeParam.getOriginalJsonStr();

            PurchaseData myPurchaseItem = new PurchaseData(purchaseData, null);
            JoypleLogger.debug(TAG + "MY purchase info : " + myPurchaseItem);

            // Purchases without a purchase token are V5 purchases and are consumed through the server
            if (TextUtils.isEmpty(myPurchaseItem.json.optString("purchaseToken"))) {
                JoypleLogger.debug(TAG + "purchase item version is V5");
                String consume_token = consumeParam.getToken();
                String consumeUrl = BillingUrls.CONSUME_URL;
                // The server request sends client_secret, package_name and purchase_id, taking
                // purchase_id from the token in consumeParam, not from the purchase JSON.
                ClientRequest clientRequest = new ClientRequest(consumeUrl);
                clientRequest.mode = 2;
                String configTag = ServerConfig.TAG;
                ServerConfig serverConfig = AppSettings.DEFAULT_CONFIG;
                String clientSecret = serverConfig.clientSecret;
                ((Map) clientRequest.params).put("client_secret", clientSecret);
                String packageName = serverConfig.packageName;
                ((Map) clientRequest.params).put("package_name", packageName);
                final ApiRequestBody apiRequestBody = AdCallbackUtils.buildRequest((Map) clientRequest.params, "purchase_id", consume_token, clientRequest);
                StringBuilder builder = new StringBuilder();
                final String logFormat = LogFormatter.format(BillingUrls.TAG, "requestOneStoreConsume", builder);
                // The request is sent without waiting. Nothing in this method depends on the
                // server's response.
                HttpClient.send(apiRequestBody, new ResponseCallback(logFormat, null));
                return;
            }

            final IgniteManager ignite = new IgniteManager(26, false);

            ignite.payload = myPurchaseItem;

            final LoginLauncher purchaseClient = this.mPurchaseClient;
            ConsumeCallback consumeCallback = new ConsumeCallback() {
                @Override
                public void onConsumeResponse(BillingResponse billingResponse, @Nullable PurchaseData purchaseData) {
                    AdResultWrapper result = getResponseResult(billingResponse.code);

                    if (result.isSuccess) {
                        JoypleLogger.debug(TAG + "OneStore Service consume \uc131\uacf5");
                    } else {
                        JoypleLogger.debug(TAG + "OneStore Service consume \uc2e4\ud328 : " + result.code + ":" + result.message);
                    }
                }
            };

            PurchaseClientImpl billingBase = (PurchaseClientImpl) purchaseClient;

            if (!billingBase.e()) {
                consumeCallback.onConsumeResponse(ResponseCodes.fromCode(1007), null);
                return;
            }

            // The SDK consume call requires either a purchaseToken or a purchaseId in the purchase
            // JSON, otherwise it reports 1003.
            JSONObject purchaseJSON = ((PurchaseData) ignite.payload).json;
            boolean isValid = !TextUtils.isEmpty(purchaseJSON.optString("purchaseToken"))
                    || !TextUtils.isEmpty(purchaseJSON.optString("purchaseId"));

            if (!isValid) {
                Logger.w("PurchaseClientImpl", "Please fix the input params. purchaseData with purchaseToken can't be null.");
                consumeCallback.onConsumeResponse(ResponseCodes.fromCode(1003), null);
                return;
            }

            // The consume gets 30 seconds. A null future means it was not scheduled, and the
            // result from c() goes to the logging callback.
            Future future = billingBase.k.executeAsync(new BillingTask(billingBase, ignite, consumeCallback, 2), 30000L, new TimeoutCallback(billingBase, false, consumeCallback, 21));
            if (future == null) {
                consumeCallback.onConsumeResponse(billingBase.c(), null);
            }
        }
    }


    @Override
    public void requestItemDetails(final boolean isValid, List<String> productIdList, final ResultCallback callback) {

        AdResultWrapper result = getPurchaseClient();

        if (!result.isSuccess) {
            AdResultData data = new AdResultData();
            data.status = 0;
            callback.onResult(ArrayUtils.toResult(data, result.code, result.message, result.extra, data));
            return;
        }

        LoginLauncher purchaseClient = (LoginLauncher) result.content;
        ResultHandler handler = new ResultHandler(this, callback);
        PurchaseClientImpl clientImpl = (PurchaseClientImpl) purchaseClient;

        if (!clientImpl.e()) {
            handler.onResponse(ResponseCodes.fromCode(1007), null);
            return;
        }
        if (TextUtils.isEmpty(PRODUCT_TYPE)) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. Product type can't be empty.");
            handler.onResponse(ResponseCodes.fromCode(1003), null);
            return;
        }
        if (productIdList == null) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. The list of Product IDs can't be empty.");
            handler.onResponse(ResponseCodes.fromCode(1003), null);
            return;
        }
        // The details query gets 30 seconds. A null future means it was not scheduled, and the
        // result from c() is passed to the handler.
        if (clientImpl.k.executeAsync(new BillingTask(clientImpl, productIdList, handler, 0), 30000L, new TimeoutCallback(clientImpl, false, handler, 19)) == null) {
            handler.onResponse(clientImpl.c(), null);
        }
    }

}
