/*
 * Adapts the Amazon in-app purchasing SDK to the platform's IIabService interface. Each request
 * starts an asynchronous PurchasingService call and stores the caller's listener and inputs in
 * public static fields. Answers come back through the AmazonPurchasingListener singleton; for
 * example, AmazonIapManager later reads mPurChasesListener and mPaymentKey when a consumable
 * receipt arrives. startIabService must run first so that singleton is registered. Because the
 * fields are static, a second request of the same kind made before the first is answered replaces
 * the earlier listener.
 */
package com.galvano.platform.billing.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabPurchase;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.JoypleInAppItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AmazonIabService implements IIabService {
    private static final String TAG = "[AmazonIabService]";
    private Context mContext;

    /**
     * Static so AmazonIapManager can call the pending purchase callback when a receipt arrives;
     * only one pending listener of each kind is kept.
     */
    public static IIabCallback.OnPurchaseListener mPurChasesListener;
    public static IIabCallback.OnConsumeListener mConsumeListener;
    public static IIabCallback.OnQueryInventoryListener mQueryInventoryListener;
    public static List<String> mQueryInventoryInputSKUs;
    public static String mPaymentKey;
    public static List<IabPurchase> mConsumeSKUs;

    public AmazonIabService(Context context) {
        mContext = context;
    }

    @Override
    public void startIabService(IIabCallback.OnInitListener onInitListener) {
        PurchasingService.registerListener(this.mContext,
                AmazonPurchasingListener.getInstance());
        JoypleLogger.d(TAG + " Amazon IAP SAND_BOX MODE::::" + PurchasingService.IS_SANDBOX_MODE);

        PurchasingService.getUserData();
        JoypleLogger.d(TAG + " Amazon PurchasingService.getUserData() CALL!!!");

        // Success is reported right away, without waiting for the user data answer requested
        // above.
        onInitListener.success(new IabResult(0, "", mContext));
    }

    @Override
    public void stopIabService() {

    }

    @Override
    public boolean isIabServiceInitialized() {
        // Always true, even before startIabService has registered the listener.
        return true;
    }

    @Override
    public void onResume() {
        // Opens the manager's local purchase record store; onPause closes it again.
        AmazonPurchasingListener.getInstance().getAmazonIapManager().activate();
    }

    @Override
    public void onPause() {
        AmazonPurchasingListener.getInstance().getAmazonIapManager().deactivate();
    }

    @Override
    public void launchPurchaseFlow(Activity activity, JoypleInAppItem item, String paymentKey, JSONObject callbackId, IIabCallback.OnPurchaseListener onPurchaseListener) {

        if (item != null) {

            mPurChasesListener = onPurchaseListener;
            mPaymentKey = paymentKey;

            // Returns at once with only a request id; the outcome reaches the stored listener
            // later, together with mPaymentKey.
            String requestId = PurchasingService.purchase(item.getProductId());
            JoypleLogger.d(TAG + " launchPurchaseFlow requestId:::" + requestId);

        } else {
            // A null item fails synchronously with -4003 and leaves the stored listener and
            // payment key unchanged.
            IabResult result = new IabResult(-4003, "AMAZON_ERROR_PURCHASE_NULL_ITEM", this.mContext);
            onPurchaseListener.fail(result);
        }

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // NOT NEED..
        return false;
    }

    @Override
    public void consume(List<IabPurchase> purchases, IIabCallback.OnConsumeListener onConsumeListener) {

        mConsumeListener = onConsumeListener;
        mConsumeSKUs = purchases;

        JoypleLogger.d(TAG + " consume!!!!!!!!!!!!!!!!");
        // Nothing is consumed here directly; false asks only for purchase updates since the last
        // call, and the stored listener and purchases wait for that answer.
        PurchasingService.getPurchaseUpdates(false);

    }

    @Override
    public void queryItemDetails(boolean querySkuDetails, List<String> skus, IIabCallback.OnQueryInventoryListener onQueryInventoryListener) {

        JoypleLogger.d(TAG + "queryInventoryAsync mQueryInventoryInputSKUs::::" + skus);
        // Only null is rejected; an empty list still goes on to getProductData.
        if (skus == null) {
            IabResult result = new IabResult(-4001, "AMAZON_ERROR_GETPRODUCTDATA_EMPTY_SKUS", this.mContext);
            onQueryInventoryListener.fail(result);
        } else {
            mQueryInventoryListener = onQueryInventoryListener;
            mQueryInventoryInputSKUs = skus;
            // The set drops duplicate SKUs, while the static field keeps the list as given.
            Set<String> skuSet = new HashSet<String>(mQueryInventoryInputSKUs);
            PurchasingService.getProductData(skuSet);
        }
    }

    @Override
    public void queryPurchases(IIabCallback.OnQueryInventoryListener onQueryInventoryListener) {
        // Always answers with an empty inventory and makes no Amazon request.
        onQueryInventoryListener.success(new IabInventory());
    }

}
