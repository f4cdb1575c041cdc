/*
 * Connects an in-app purchase flow to the Alipay SDK. The constructor reads the mode, the callback
 * URL and the decrypted credentials from the settings JSON. startIabService can switch the SDK to
 * sandbox and creates a main-looper handler. buyItem builds a signed order string and runs the
 * blocking SDK payment call on a new thread. That worker wraps the SDK's result map, the item and
 * the callback in a PayResult and posts it to the handler, so the purchase callback runs on the
 * main thread. startIabService has to run before buyItem, because the worker sends to the handler
 * that startIabService creates.
 */
package com.galvano.platform.billing.pg.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.pg.alipay.model.AlipayOrderInfo;
import com.galvano.platform.billing.pg.alipay.model.AlipayPurchase;
import com.galvano.platform.billing.pg.alipay.model.AlipayRequestItem;
import com.galvano.platform.billing.service.PaymentTokenReceiptIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayIabService extends PaymentTokenReceiptIabService
{
    private static final String TAG = JoypleUtil.GetClassTagName(AlipayIabService.class);
    public static final int MODE_DEFAULT = 0;
    
    private final Activity mActivity;
    
    /**
     * Holds service_status, which is 0 when the key is missing. Only the value 1 switches the SDK
     * to sandbox in startIabService; any other value leaves the SDK environment as it is.
     */
    private final int mInAppMode;
    private final String mCallbackUrl;
    
    /**
     * Both fields start as the encrypted settings strings and are then replaced by decrypted
     * values. If decryption throws, the exception is only logged and the fields keep what they
     * held before the failing call. For example, when the key decryption fails, the app id is
     * already decrypted but the key is still raw.
     */
    private String mAppId;
    private String mPrivateKey;
    
    /**
     * Created once by startIabService; the payment worker thread in buyItem posts its PayResult
     * messages here.
     */
    private Handler mHandler = null;
    
    public AlipayIabService(Activity activity, JSONObject settingData)
    {
        JoypleLogger.d(TAG + "Start Alipay IAP Module");
        
        mActivity = activity;
        
        mInAppMode = settingData.optInt("service_status");
        mCallbackUrl = settingData.optString("callbackurl");

        mAppId = settingData.optString("appid");
        mPrivateKey = settingData.optString("appsecret");
        
        // Both values are decrypted with the client secret from the game info manager.
        try
        {
            mAppId = CryptoUtil.deCrypt(mAppId, JoypleGameInfoManager.GetInstance().getClientSecret());
            mPrivateKey = CryptoUtil.deCrypt(mPrivateKey, JoypleGameInfoManager.GetInstance().getClientSecret());
        }
        catch (Exception e)
        {
            JoypleLogger.d(TAG + "exception: " + e);
        }
        
        JoypleLogger.d(TAG + "mAppId : " + mAppId);
        JoypleLogger.d(TAG + "mCallbackUrl : " + mCallbackUrl);
    }
    
    @Override
    public ARequestItem createRequestItem(String paymentKey, PurchaseRequest request)
    {
        return new AlipayRequestItem(paymentKey, request);
    }

    @Override
    protected void buyItem(Activity activity, final ARequestItem item, JSONObject params, final IJoypleResultCallback<APurchase> callback)
    {
        // The payment key becomes the merchant trade number, alongside the item's name and price.
        // Body, passback params and timeout are not set, so the order falls back to the 90-minute
        // default.
        AlipayOrderInfo info = new AlipayOrderInfo.Builder(mAppId, mCallbackUrl, item.getPaymentKey(), item.getProductName(), item.getProductPrice()).build();
        final String orderInfo = info.getOrderInfo(mPrivateKey);
        
        // getOrderInfo returns null only when the private key is null or empty, so this reports
        // code 4000 before any thread is started.
        if (TextUtils.isEmpty(orderInfo) == true)
        {
            callback.onResult(JoypleResult.GetFailResult(4000, "privateKey is null or empty"));
            return;
        }
        
        // payV2 blocks until the Alipay flow ends, so it runs off the calling thread. Its result
        // is handed back through mHandler, which means the callback never runs on the worker.
        Runnable payRunnable = () -> 
        {
            PayTask task = new PayTask(mActivity);
            Map<String, String> result = task.payV2(orderInfo, true);
            
            JoypleLogger.d(TAG + "version : " + task.getVersion());
            
            Message message = new Message();
            message.obj = new PayResult(item, result, callback);
            mHandler.sendMessage(message);
        };
        
        new Thread(payRunnable).start();
    }

    @Override
    public void startIabService(Activity activity, BillingConfig config, IJoypleResultCallback<Void> callback)
    {
        if (mInAppMode == 1)
        {
            JoypleLogger.d(TAG + "Alipay SandBox Mode");
            
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        
        // Repeated startIabService calls keep the first handler, but the sandbox check runs again
        // on every call.
        if (mHandler == null)
        {
            mHandler = new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    PayResult resultInfo = (PayResult) msg.obj;
                    
                    JoypleLogger.d(TAG + "resultInfo : " + resultInfo.toString());
                    
                    // On status 9000 the SDK result string is parsed into an AlipayPurchase and
                    // delivered as success. If that parse throws a JSONException, the exception is
                    // only printed and the callback is never invoked. Any other status is passed
                    // on as a failure with its status code and memo.
                    if (resultInfo.isSuccess() == true)
                    {
                        try
                        {
                            AlipayPurchase purchase = new AlipayPurchase(resultInfo.getRequestItem(), resultInfo.getResult());
                            
                            if (resultInfo.getPurchaseCallback() != null)
                            {
                                resultInfo.getPurchaseCallback().onResult(JoypleResult.GetSuccessResult(purchase));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (resultInfo.getPurchaseCallback() != null)
                        {
                            resultInfo.getPurchaseCallback().onResult(JoypleResult.GetFailResult(resultInfo.getResultStatus(), resultInfo.getMemo()));
                        }
                    }
                }
            };
        }
        
        // Reports success once the handler exists.
        callback.onResult(JoypleResult.GetSuccessResult());
    }
}
