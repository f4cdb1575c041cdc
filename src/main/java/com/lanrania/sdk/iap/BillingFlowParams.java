package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Java class that holds the parameters that are required for launching a purchase flow.
 * {@link BillingClient#launchBillingFlow} forms the structure which works with this object.
 */
public class BillingFlowParams {

    private String skuType;
    private String sku;
    private String oldSku;
    private String accountId;
    private String gameUserId;
    private int prorationMode;
    private String oldPurchaseToken;
    private boolean promotionApplicable;
    private int quantity;

    private BillingFlowParams() {

    }

    /**
     * Returns a new builder instance.
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    /**
     * Returns the old SKU if applicable, else returns {@code null}.
     */
    public String getOldSku() {
        return oldSku;
    }

    /**
     * Returns the game user information entered by user.
     */
    @NonNull
    public String getGameUserId() {
        return gameUserId;
    }

    /**
     * Returns the purchase token of the old purchase.
     */
    public String getOldPurchaseToken() {
        return oldPurchaseToken;
    }

    /**
     * Returns the SKU.
     */
    @NonNull
    public String getSku() {
        return sku;
    }

    /**
     * Returns the type of the SKU.
     */
    @NonNull
    public String getSkuType() {
        return skuType;
    }

    /**
     * Returns the account info.
     */
    @NonNull
    public String getAccountId() {
        return accountId;
    }

    /**
     * @hide
     */
    public int getProrationMode() {
        return prorationMode;
    }

    /**
     * @hide
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @hide
     */
    public boolean isPromotionApplicable() {
        return promotionApplicable;
    }

    /**
     * Builder to construct a valid {@see BillingFlowParams} object to be used with {@see
     * BillingClient#launchBillingFlow}
     */
    public static class Builder {
        private String skuType;
        private String sku;
        private String accountId;
        private String oldSku;
        private String gameUserId;
        private boolean promotionApplicable;
        private int quantity = 1;

        private Builder() {

        }

        /**
         * Returns a valid {@see BillingFlowParams} object
         */
        @NonNull
        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.sku = this.sku;
            params.skuType = this.skuType;
            params.accountId = this.accountId;
            params.oldSku = this.oldSku;
            params.gameUserId = this.gameUserId;
            params.promotionApplicable = this.promotionApplicable;
            params.quantity = this.quantity;

            return params;
        }

        /**
         * @hide
         */
        @NonNull
        public Builder setOldSku(@NonNull String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        /**
         * The SKU code to start a purchase flow for.
         */
        @NonNull
        public Builder setSku(@NonNull String sku) {
            this.sku = sku;
            return this;
        }

        /**
         * Type of the SKU.
         */
        @NonNull
        public Builder setSkuType(@NonNull String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * Delivers the account info.
         */
        @NonNull
        public Builder setAccountId(@NonNull String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Delivers the game user info.
         */
        @NonNull
        public Builder setGameUserId(@NonNull String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }
    }
}
