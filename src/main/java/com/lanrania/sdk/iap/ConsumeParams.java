package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Params to contain a purchase and options for consuming it.
 */
public class ConsumeParams {
    private PurchaseData purchase;
    private String developerPayload;

    private ConsumeParams() {}

    /**
     * Returns builder of {@link ConsumeParams}.
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The string that the developer can provide as an additional information when consuming the purchase.
     */
    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Purchase object to consume the first in-app purchase from.
     */
    @Nullable
    public PurchaseData getPurchase() {
        return purchase;
    }

    /**
     * Builder for creating {@link ConsumeParams}.
     */
    public static final class Builder {

        private PurchaseData purchase;
        private String developerPayload;

        private Builder() {}

        /**
         * Build the {@link ConsumeParams} object.
         */
        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.purchase = purchase;
            params.developerPayload = developerPayload;

            return params;
        }

        /**
         * Set the Purchase object you want to consume.
         * @param purchase Purchase object to consume the first in-app purchase from.
         * @return Builder instance to chain methods.
         */
        @NonNull
        public Builder setPurchase(@NonNull PurchaseData purchase) {
            this.purchase = purchase;
            return this;
        }

    }
}
