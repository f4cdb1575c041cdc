/*
 * Connects the billing layer's service contract to the Amazon Appstore purchasing API. Amazon
 * answers product and purchase requests asynchronously through the shared AmazonPurchasingListener
 * singleton, so each request keeps its caller's callback, and for purchases the request item, in
 * static fields where that later code can reach them. AmazonIapManager reads the purchase callback
 * and item. startIabService registers that listener and asks for user data, so it comes before the
 * other requests. The constructor adds a lifecycle listener that opens the purchase record store
 * on resume and closes it on pause.
 */
package com.galvano.platform.billing.pg.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.galvano.platform.billing.pg.amazon.model.AmazonRequestItem;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.service.BaseIabService;
import com.galvano.platform.common.JoypleLifeCycleManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.JoypleUtil;

public class AmazonIabService extends BaseIabService {
    private static final String TAG = JoypleUtil.GetClassTagName(AmazonIabService.class);

    /**
     * Held statically and overwritten by each product query, so an answer can only reach the most
     * recent caller.
     */
    static IJoypleResultCallback<List<AItemInfo>> mQueryInventoryListener;
    /**
     * Set together with mRequestItem by buyItem and read by
     * AmazonIapManager.handleConsumablePurchase; a second purchase started before the first
     * answers replaces both.
     */
    static IJoypleResultCallback<APurchase> mPurChasesCallback;
    static ARequestItem mRequestItem;

    /**
     * SKUs of the latest product query, kept alongside its listener.
     */
    static List<String> mQueryInventoryInputSKUs;

    private final Context mContext;

    public AmazonIabService(Activity activity) {
        JoypleLogger.debug(TAG + "Start Amazon IAP Module");

        // The application context is kept rather than the activity, and it is the context later
        // given to PurchasingService.registerListener.
        mContext = activity.getApplicationContext();

        JoypleLifeCycleManager.ActivityLifeCycleListener callback = new JoypleLifeCycleManager.ActivityLifeCycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                JoypleLogger.debug(TAG + "onActivityResumed");
                // Reopens the purchase record store each time the activity resumes, so receipt
                // checks in AmazonIapManager have an open data source.
                AmazonPurchasingListener.getInstance().getAmazonIapManager().activate();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                JoypleLogger.debug(TAG + "onActivityPaused");
                AmazonPurchasingListener.getInstance().getAmazonIapManager().deactivate();
            }
        };

        JoypleLifeCycleManager.getInstance().addActivityLifeCycleListener(activity, callback);
    }

    @Override
    public void startIabService(Activity activity, BillingConfig config, IJoypleResultCallback<Void> listener) {
        JoypleLogger.debug(TAG + "Amazon IAP SDK::::" + PurchasingService.SDK_VERSION);
        // Registers the single listener that receives every Amazon answer. getUserData then
        // requests the user id and marketplace, whose answer arrives later.
        PurchasingService.registerListener(mContext, AmazonPurchasingListener.getInstance());
        PurchasingService.getUserData();
        // Success is reported at once, without waiting for the user data answer.
        listener.onResult(JoypleResult.GetSuccessResult());
    }

    @Override
    public ARequestItem createRequestItem(String itemId, PurchaseRequest detail) {
        return new AmazonRequestItem(itemId, detail);
    }

    @Override
    public void requestItemDetails(boolean isUnityItem, List<String> wantQuerySkuList, IJoypleResultCallback<List<AItemInfo>> listener) {

        JoypleLogger.debug(TAG + "queryInventoryAsync mQueryInventoryInputSKUs::::" + wantQuerySkuList);

        // A null or empty list fails immediately with -4001, and the previously stored listener
        // and SKUs stay unchanged.
        if (wantQuerySkuList == null || wantQuerySkuList.isEmpty()) {
            listener.onResult(JoypleResult.GetFailResult(-4001, "AMAZON_ERROR_GETPRODUCTDATA_EMPTY_SKUS"));
            return;
        }

        mQueryInventoryListener = listener;
        mQueryInventoryInputSKUs = wantQuerySkuList;
        // Amazon takes a Set, so duplicates collapse; for example ["gem_10","gem_10","gem_50"]
        // sends two SKUs.
        Set<String> productSku = new HashSet<>(wantQuerySkuList);
        try {
            PurchasingService.getProductData(productSku);
        } catch (IllegalArgumentException e) { // Amazon refuses an empty SKU (or over 100) here, before any answer
            // The same -4001 code as the empty-list case is used, with the exception message as
            // the text; the new listener has already been stored.
            listener.onResult(JoypleResult.GetFailResult(-4001, e.getMessage()));
        }
    }


    @Override
    public void buyItem(Activity activity, ARequestItem product, JSONObject payLoad, IJoypleResultCallback<APurchase> listener) {
        if(product != null){
            mPurChasesCallback = listener;
            mRequestItem = product;
            // The returned request id is only logged; the result reaches the caller through the
            // static callback, not through this id.
            RequestId requestId = PurchasingService.purchase(product.getProductId());
            JoypleLogger.debug(TAG + " launchPurchaseFlow requestId:::" + requestId);
        }else{
            // A null product fails with -4003 and leaves any stored purchase callback and item
            // untouched.
            listener.onResult(JoypleResult.GetFailResult(-4003, "AMAZON_ERROR_PURCHASE_NULL_ITEM"));
        }
    }

    @Override
    public void consume(APurchase purchaseData) {
        JoypleLogger.debug(TAG + " consume!!!!!!!!!!!!!!!!");
        // Asks Amazon for purchase updates since the last call (false means no reset), which makes
        // the listener handle pending receipts again.
        PurchasingService.getPurchaseUpdates(false);
    }
}
