/*
 * Connects the shared in-app billing interface to the Alipay SDK. The constructor reads the app
 * id, private key and callback URL from the config JSON, and decrypts the first two with the
 * client secret. startIabService can switch the SDK to sandbox and creates a main-thread Handler.
 * launchPurchaseFlow builds a signed order string through AlipayOrderInfo, runs PayTask.payV2 on a
 * new thread, and posts a PayResult to that handler, which reports success or failure to the
 * listener carried inside it. startIabService must run before launchPurchaseFlow because the
 * worker thread sends to mHandler.
 */
package com.galvano.platform.billing.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.galvano.android.utils.CryptUtil;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.Galvano;
import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabPurchase;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.JoypleInAppItem;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayIabService implements IIabService {

    private static final String TAG = "[AlipayIabService] ";

    private Activity mActivity = null;
    /**
     * Created by startIabService. Once it is non-null the service counts as initialized, and every
     * payment result is delivered through it.
     */
    private Handler mHandler = null;

    private String mAppId;
    private String mPrivateKey;
    private String mCallbackUrl;

    /**
     * Read from service_status. A value of 1 selects the SDK sandbox in startIabService, and a
     * missing key gives 0 because optInt defaults to 0.
     */
    private int mInAppMode;

    public AlipayIabService(Activity activity, JSONObject data) {
        mActivity = activity;

        // INAPP MODE
        mInAppMode = data.optInt("service_status");
        mCallbackUrl = data.optString("callbackurl");
        mAppId = data.optString("appid");
        mPrivateKey = data.optString("appsecret");

        // The two decryptions run in order. If the second throws, mAppId is already decrypted
        // while mPrivateKey keeps the value read from JSON.
        try {
            mAppId = CryptUtil.deCrypt(mAppId, Galvano.getClientSecret());
            mPrivateKey = CryptUtil.deCrypt(mPrivateKey, Galvano.getClientSecret());

        } catch (Exception e) {
            JoypleLogger.d(TAG + "exception: " + e);
        }

        JoypleLogger.d(TAG + "mAppId : " + mAppId);
        // Only whether the key is empty is logged, never its value.
        JoypleLogger.d(TAG + "mPrivateKey : " + (TextUtils.isEmpty(mPrivateKey) ? "empty" : "****"));
        JoypleLogger.d(TAG + "mCallbackUrl : " + mCallbackUrl);
    }

    @Override
    public void consume(List<IabPurchase> purchaseList, IIabCallback.OnConsumeListener listener) {

    }

    @Override
    public boolean handleActivityResult(int a, int b, Intent c) {
        return false;
    }

    @Override
    public boolean isIabServiceInitialized() {
        return mHandler != null;
    }

    @Override
    public void launchPurchaseFlow(Activity activity, final JoypleInAppItem item, String payload, JSONObject orderInfo, final IIabCallback.OnPurchaseListener purChasesListener) {

        // The payload becomes the merchant trade number, the item name becomes the subject, and
        // the item price becomes the amount.
        AlipayOrderInfo orderInfoTest = new AlipayOrderInfo.Builder(mAppId, mCallbackUrl, payload, item.getName(),
                item.getPrice())
                .build();

        final String sendOrderInfo = orderInfoTest.getOrderInfo(mPrivateKey);
        // getOrderInfo returns null for an empty key, so the purchase fails with code 4000 before
        // any thread is started.
        if (TextUtils.isEmpty(sendOrderInfo)) {
            purChasesListener.fail(new IabResult(4000, "privateKey is null or empty, ", mActivity));

            return;

        }

        // payV2 blocks until the SDK payment flow finishes, so it runs on its own thread rather
        // than the caller's.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(sendOrderInfo, true);

                Message msg = new Message();
                // The item and listener travel inside the message so that the one shared handler
                // can answer the purchase that started it.
                msg.obj = new PayResult(item, result, purChasesListener);

                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void queryItemDetails(boolean a, List<String> b, IIabCallback.OnQueryInventoryListener listener) {
        listener.success(new IabInventory());
    }

    @Override
    public void queryPurchases(IIabCallback.OnQueryInventoryListener listener) {
        listener.success(new IabInventory());
    }

    @Override
    public void startIabService(final IIabCallback.OnInitListener listener) {
        if (mInAppMode == 1) {
            // Sand box test mode
            JoypleLogger.d(TAG + "Alipay SandBox Mode");
            // The environment is set before any PayTask is created, so later payments use the
            // sandbox.
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }

        // Bound to the main looper, so listener callbacks run on the UI thread even though results
        // come from the worker thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PayResult payResult = (PayResult) msg.obj;

                JoypleLogger.d(TAG + "resultInfo : " + payResult.toString());

                // Success means status 9000. If building the IabPurchase throws JSONException, the
                // trace is printed and neither listener method is called.
                if (payResult.isSuccess()) {
                    try {
                        IabPurchase iabPurchase = new IabPurchase(payResult);
                        if (payResult.getPurchaseListener() != null) {
                            payResult.getPurchaseListener().success(iabPurchase);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (payResult.getPurchaseListener() != null) {
                        // The SDK status and memo become the failure code and message.
                        payResult.getPurchaseListener().fail(new IabResult(payResult.getResultStatus(), payResult.getMemo(), mActivity));
                    }
                }

            }
        };

        // Initialization reports code 0 unconditionally once the handler exists.
        listener.success(new IabResult(0, "", mActivity));
    }

    @Override
    public void stopIabService() {

    }
}
