/*
 * Declares the billing operations a client must provide: setting up and ending a connection,
 * querying SKU details and purchases, consuming a purchase, launching a purchase flow and managing
 * subscriptions. Instances come from newBuilder(context), then setListener and optionally
 * setBillingKey, then build(), which checks the context and listener and creates a
 * PurchaseClientImpl with them.
 */
package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public static BillingClientBuilder newBuilder(Context context) {
        return new BillingClientBuilder(context);
    }

    public abstract void startSetup(final BillingClientStateListener listener);

    public abstract void startConnection(final ServiceConnectionListener listener);

    public abstract void endConnection();

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeResponseListener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void showManageSubscriptions(Activity activity, BillingResultListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchaseHistoryListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class BillingClientBuilder {
        private final Context context;
        private String billingKey;
        private PurchasesUpdatedListener listener;

        private BillingClientBuilder(Context context) {
            this.context = context;
        }

        /**
         * The null checks run here, not in the setters, so a missing context or listener shows up
         * only at build time; billingKey may still be null.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }

            return new PurchaseClientImpl(context, billingKey, listener);
        }

        /**
         * Setters overwrite any earlier value and return the same builder for chaining.
         */
        public BillingClientBuilder setBillingKey(String billingKey) {
            this.billingKey = billingKey;
            return this;
        }

        public BillingClientBuilder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
