package com.galvano.platform.billing.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.billing.IabPurchase;

/**
 * Keeps a local record per receipt and user so a consumable is granted once per receipt. The data
 * source is opened in activate and closed in deactivate, which AmazonIabService ties to onResume
 * and onPause.
 */
public class AmazonIapManager {

    private static final String TAG = "[AmazonIapManager]";
    private static final String CONSUMED = "CONSUMED";
    private static final String REMAINING = "REMAINING";
    private final Context mContext;
    private final AmazonPurchaseDataSource dataSource;
    private AmazonUserData userIapData;

    /**
     * Construct the AmazonIapManager object.
     *
     * @param context Context of the application
     */
    public AmazonIapManager(final Context context) {
        this.mContext = context;
        this.dataSource = new AmazonPurchaseDataSource(mContext);
    }

    /**
     * Create a purchase with the status PAID
     *
     * @param receiptId
     * @param userId
     */
    private void createPurchase(String receiptId, String userId) {
        dataSource.createPurchase(receiptId, userId, AmazonPurchaseDataSource.PurchaseStatus.PAID);
    }

    /**
     * Grant consumable purchase to users account.
     *
     * @param receipt  Amazon developer product details
     * @param userData to update.
     */
    private void grantConsumablePurchase(final Receipt receipt, final UserData userData) {
        JoypleLogger.d(TAG + " grantConsumablePurchase CALL!!!receipt::" + receipt.toString() + " ,userData:::" + userData.toString());
        // The record is written as PAID and then moved to FULFILLED. Amazon is told FULFILLED only
        // when that move succeeds. Any throwable is logged and dropped, leaving the receipt
        // unreported.
        try {
            // Create a DB record for the receipt
            createPurchase(receipt.getReceiptId(), userData.getUserId());

            // Update the DB record to reflect it is fulfilled
            if (updatePurchaseStatus(receipt.getReceiptId(), AmazonPurchaseDataSource.PurchaseStatus.PAID, AmazonPurchaseDataSource.PurchaseStatus.FULFILLED)) {
                JoypleLogger.d(TAG + " grantConsumablePurchase: Successfly update purchase from PAID -> FULFILLED for receipt id:" + receipt.getReceiptId());
                PurchasingService.notifyFulfillment(receipt.getReceiptId(),
                        FulfillmentResult.FULFILLED);
            } else {
                JoypleLogger.d(
                        TAG + " grantConsumablePurchase: Failed to update purchase form PAID->FULFILLED for receipt id:" + receipt.getReceiptId() + "  Status already changed.");
            }
        } catch (Throwable e) {
            JoypleLogger.d(TAG + " grantConsumablePurchase: Failed to grant consumable purchase, with error:" + e.getMessage());
        }
    }

    /**
     * Update a purchase with given from and to state change.
     *
     * @param receiptId
     * @param fromStatus
     * @param toStatus
     * @return true if changed state, false otherwise.
     */
    private boolean updatePurchaseStatus(String receiptId, AmazonPurchaseDataSource.PurchaseStatus fromStatus, AmazonPurchaseDataSource.PurchaseStatus toStatus) {
        return dataSource.updatePurchaseStatus(receiptId, fromStatus, toStatus);
    }

    /**
     * Activate the IAP Manager.
     */
    public void activate() {
        // Opens the data source that lookups and grants read and write; deactivate closes it
        // again.
        dataSource.open();
    }

    /**
     * Deactivate the IAP Manager.
     */
    public void deactivate() {
        dataSource.close();
    }

    public AmazonUserData getUserIapData() {
        return this.userIapData;
    }

    /**
     * Handle the purchase (fulfillment) of consumable entitlement.
     *
     * @param receipt  Amazon developer product details
     * @param userData of the app.
     */
    public void handleConsumablePurchase(final Receipt receipt, final UserData userData, final boolean isCloudReceipt) {
        try {
            if (receipt.isCanceled()) {
                JoypleLogger.d(TAG + " handleConsumablePurchase receipt.isCanceled() true!!!");
                // Revoke the consumable purchase upon cancellation.
                revokeConsumablePurchase(receipt, userData);
            } else {
                // Check the local record of this receipt
                if (receiptAlreadyFulfilled(receipt.getReceiptId(), userData)) {
                    JoypleLogger.d(TAG + " handleConsumablePurchase receiptAlreadyFulfilled true!!!");
                    // No listener call and no new record on this path; Amazon is only notified.
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                } else {
                    JoypleLogger.d(TAG + " handleConsumablePurchase receipt.isCanceled() false!!!");
                    // Payment key and listener are the statics set by the latest
                    // launchPurchaseFlow. The listener hears of the purchase before the local
                    // record is written. If it is unset or throws, the catch below only logs and
                    // no grant happens.
                    IabPurchase mPurchase = new IabPurchase(receipt.getProductType().toString(), receipt.toString(), receipt.getReceiptId(), receipt.getSku(),
                            receipt.toJSON().toString(), userData.getUserId(), AmazonIabService.mPaymentKey);
                    AmazonIabService.mPurChasesListener.success(mPurchase);
                    // Fulfill the receipt and entitle the user
                    grantConsumablePurchase(receipt, userData);
                }
            }
        } catch (Throwable e) {
            JoypleLogger.d(TAG + "Purchase cannot be completed, please retry.");
        }
    }

    /**
     * Handle a non fulfilled purchase.
     *
     * @param receipt  Amazon developer product details
     * @param userData of the app.
     *
     * @param isCloudReceipt to determine whether receipt is from cloud
     * or not.
     */
    public void handleReceipt(final Receipt receipt, final UserData userData, final boolean isCloudReceipt) {
        // Only CONSUMABLE receipts are handled; any other product type is ignored.
        switch (receipt.getProductType()) {
            case CONSUMABLE:
                handleConsumablePurchase(receipt, userData, isCloudReceipt);
                break;
        }
    }

    /**
     * Handle a fail to purchase SKU.
     *
     * @param sku developer product details
     */
    public void purchaseFailed(final String sku) {
        JoypleLogger.d(TAG + " Purchase failed! SKU:" + sku);
    }

    /**
     * Check the local record of a receipt.
     *
     * @param receiptId
     * @param userData
     * @return true if a record exists whose status is neither FULFILLED nor UNAVALIABLE, false otherwise.
     */
    private boolean receiptAlreadyFulfilled(final String receiptId, final UserData userData) {
        final PurchaseRecord purchaseRecord = dataSource.getPurchaseRecord(receiptId, userData.getUserId());
        // A missing record returns false, so a receipt never seen locally goes on to the listener
        // and the grant.
        if (purchaseRecord != null && (AmazonPurchaseDataSource.PurchaseStatus.FULFILLED != purchaseRecord.getStatus()) && (AmazonPurchaseDataSource.PurchaseStatus.UNAVALIABLE != purchaseRecord.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * Revoke consumable purchase form users account.
     *
     * @param receipt  Amazon developer product details
     * @param userData to update.
     */
    private void revokeConsumablePurchase(final Receipt receipt, final UserData userData) {
        // Only notifies Amazon; no local data is changed.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }

    /**
     * Set the user id from the Amazon user data.
     *
     * @param newUserdId
     */
    public void setAmazonUserID(final String newUserdId, final String newMarketplace) {
        // A null id clears the stored user data. A new object is made only when the id changes, so
        // a different marketplace with the same id keeps the old one.
        if (newUserdId == null) {
            if (this.userIapData != null) {
                this.userIapData = null;
            }
        } else if ((this.userIapData == null) || (!newUserdId.equals(this.userIapData.getUserID()))) {
            this.userIapData = new AmazonUserData(newUserdId, newMarketplace);
        }
    }

    /**
     * Purchase object information
     *
     */
    public static class PurchaseRecord {

        private String receiptID;
        private String userID;
        private AmazonPurchaseDataSource.PurchaseStatus status;

        public String getReceiptID() {
            return receiptID;
        }

        public AmazonPurchaseDataSource.PurchaseStatus getStatus() {
            return status;
        }

        public String getUserID() {
            return userID;
        }

        public void setReceiptID(String receiptID) {
            this.receiptID = receiptID;
        }

        public void setStatus(AmazonPurchaseDataSource.PurchaseStatus status) {
            this.status = status;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
