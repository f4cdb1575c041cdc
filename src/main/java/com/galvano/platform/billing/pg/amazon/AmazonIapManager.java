/*
 * Processes Amazon receipts and records each consumable purchase in AmazonPurchaseDataSource to
 * tell whether it was already handled. handleReceipt dispatches by product type, and only
 * consumables are acted on. For a new consumable receipt, it builds an AmazonPurchase from the
 * item and callback that AmazonIabService stored statically and reports success. It then stores
 * the receipt as PAID and moves it to FULFILLED before notifying Amazon. Cancelled or already
 * handled receipts are acknowledged to Amazon without reaching the callback. activate and
 * deactivate open and close the store and follow the activity lifecycle. The manager also holds
 * the current user id and marketplace.
 */
package com.galvano.platform.billing.pg.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.galvano.platform.billing.pg.amazon.model.AmazonPurchase;
import com.galvano.platform.billing.pg.amazon.model.AmazonUserData;
import com.galvano.platform.common.log.JoypleLogger;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.JoypleUtil;

public class AmazonIapManager {
    private static final String TAG = JoypleUtil.GetClassTagName(AmazonIapManager.class);
    private final Context mContext;
    private final AmazonPurchaseDataSource dataSource;
    private AmazonUserData userIapData;
    private static final String REMAINING = "REMAINING";
    private static final String CONSUMED = "CONSUMED";
    
    /**
     * Mutable holder for one stored row (receipt id, user id, status), the type returned by the
     * data source's getPurchaseRecord.
     */
    public static class PurchaseRecord {
        private String receiptID;
        private String userID;
        private AmazonPurchaseDataSource.PurchaseStatus status;
        
        public String getReceiptID() {
            return receiptID;
        }
        
        public String getUserID() {
            return userID;
        }
        
        public AmazonPurchaseDataSource.PurchaseStatus getStatus() {
            return status;
        }
        
        public void setReceiptID(String receiptID) {
            this.receiptID = receiptID;
        }
        
        public void setUserID(String userID) {
            this.userID = userID;
        }
        
        public void setStatus(AmazonPurchaseDataSource.PurchaseStatus status) {
            this.status = status;
        }
    }
    
    public AmazonIapManager(Context context) {
        this.mContext = context;
        dataSource = new AmazonPurchaseDataSource(context);
    }
    
    /**
     * The user data object is replaced only when the id changes. For example, with "u1"/"US"
     * stored, a call with ("u1","DE") keeps "US". A null id clears the stored data.
     */
    public void setAmazonUserID(String userID, String marketPlace) {
        AmazonUserData amazonUserData = this.userIapData;
        if (userID != null) {
            if (amazonUserData != null && userID.equals(amazonUserData.getUserID())) {
                return;
            }
            this.userIapData = new AmazonUserData(userID, marketPlace);
            return;
        }
        if (amazonUserData != null) {
            this.userIapData = null;
        }
    }
    
    /**
     * The order is: cancelled check, then duplicate check, then report, then grant. Any Throwable
     * is logged and dropped, and this call then sends no fulfillment notice.
     */
    public void handleConsumablePurchase(Receipt receipt, UserData userData, boolean isSanbox) {
        try {
            // A cancelled receipt is acknowledged as FULFILLED with Amazon. The callback is never
            // called and the store is not written.
            if (receipt.isCanceled()) {
                JoypleLogger.debug(TAG + " handleConsumablePurchase receipt.isCanceled() true!!!");    
                revokeConsumablePurchase(receipt, userData);
                return;
            }
            // A receipt the store already marks FULFILLED or UNAVALIABLE is acknowledged again but
            // not reported a second time.
            if (receiptAlreadyFulfilled(receipt.getReceiptId(), userData)) {
                JoypleLogger.debug(TAG + " handleConsumablePurchase receiptAlreadyFulfilled true!!!");
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                return;
            }
            JoypleLogger.debug(TAG + " handleConsumablePurchase receipt.isCanceled() false!!!");
            // Success goes to the caller before the grant, so the caller already holds the
            // purchase even if granting fails afterwards. The receipt is passed as its toString()
            // text.
            AmazonPurchase amazonPurchase = new AmazonPurchase(AmazonIabService.mRequestItem, userData.getUserId(), receipt.toString());
            AmazonIabService.mPurChasesCallback.onResult(JoypleResult.GetSuccessResult(amazonPurchase));
            grantConsumablePurchase(receipt, userData);
        } catch (Throwable th) {
            JoypleLogger.debug(TAG + "Purchase cannot be completed, please retry.");
        }
    }
    
    private boolean receiptAlreadyFulfilled(String receiptId, UserData userData) {
        PurchaseRecord purchaseRecord = this.dataSource.getPurchaseRecord(receiptId, userData.getUserId());
        // If the store has no row for this receipt and user, the receipt counts as new.
        if (purchaseRecord == null) {
            return false;
        }
        return AmazonPurchaseDataSource.PurchaseStatus.FULFILLED == purchaseRecord.getStatus() || AmazonPurchaseDataSource.PurchaseStatus.UNAVALIABLE == purchaseRecord.getStatus();
    }
    
    private void revokeConsumablePurchase(Receipt receipt, UserData userData) {
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }
    
    /**
     * Writes the receipt as PAID, then asks the store to move it from PAID to FULFILLED. Amazon is
     * notified only when that move reports true; otherwise only a log line is written. Errors are
     * logged, not thrown.
     */
    private void grantConsumablePurchase(Receipt receipt, UserData userData) {
        JoypleLogger.debug(TAG + " grantConsumablePurchase CALL!!!receipt::"+receipt.toString()+" ,userData:::"+userData.toString());
        try {
            createPurchase(receipt.getReceiptId(), userData.getUserId());
            if (updatePurchaseStatus(receipt.getReceiptId(), AmazonPurchaseDataSource.PurchaseStatus.PAID, AmazonPurchaseDataSource.PurchaseStatus.FULFILLED)) {
                JoypleLogger.debug(TAG + " grantConsumablePurchase: Successfly update purchase from PAID -> FULFILLED for receipt id:" + receipt.getReceiptId());
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                return;
            }
            JoypleLogger.debug(TAG + " grantConsumablePurchase: Failed to update purchase form PAID->FULFILLED for receipt id:" + receipt.getReceiptId() + "  Status already changed.");
        } catch (Throwable th) {
            JoypleLogger.debug(TAG + " grantConsumablePurchase: Failed to grant consumable purchase, with error:" + th.getMessage());
        }
    }
    
    private boolean updatePurchaseStatus(String receiptID, AmazonPurchaseDataSource.PurchaseStatus from, AmazonPurchaseDataSource.PurchaseStatus to) {
        return this.dataSource.updatePurchaseStatus(receiptID, from, to);
    }
    
    private void createPurchase(String receiptID, String userID) {
        this.dataSource.createPurchase(receiptID, userID, AmazonPurchaseDataSource.PurchaseStatus.PAID);
    }
    
    /**
     * Called when the activity resumes, through the lifecycle listener in AmazonIabService.
     */
    public void activate() {
        this.dataSource.open();
    }
    
    /**
     * Called when the activity pauses, through the same listener.
     */
    public void deactivate() {
        this.dataSource.close();
    }
    
    /**
     * Subscription and entitled receipts fall through untouched, so they get neither a callback
     * nor a fulfillment notice here.
     */
    public void handleReceipt(Receipt receipt, UserData userData, boolean isSanbox) {
        switch (receipt.getProductType()) {
            case SUBSCRIPTION: 
                break;
            case ENTITLED: 
                break;
            case CONSUMABLE: 
                handleConsumablePurchase(receipt, userData, isSanbox);
                break;
        }
    }
    
    /**
     * Only logs the SKU.
     */
    public void purchaseFailed(String sku) {
        JoypleLogger.debug(TAG + " Purchase failed! SKU:" + sku);
    }
    
    /**
     * Null before any user id has been set, or after a null id cleared it.
     */
    public AmazonUserData getUserIapData() {
        return this.userIapData;
    }
}
