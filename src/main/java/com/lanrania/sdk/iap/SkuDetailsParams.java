package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Params containing a list of SKUs and SKU type.
 */
public class SkuDetailsParams {
    private List skusList;
    private String skuType;

    private SkuDetailsParams() {
    }

    /**
     * Returns builder of {@link SkuDetailsParams}.
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A list of SKUs to get details for.
     */
    @Nullable
    public List getSkusList() {
        return skusList;
    }

    /**
     * The type of SKU.
     */
    @Nullable
    public String getSkuType() {
        return skuType;
    }

    /**
     * Builder for creating {@link SkuDetailsParams}.
     */
    public static class Builder {
        private List skusList;

        private String skuType;

        /**
         * Build the {@link SkuDetailsParams} object.
         *
         * @return The SkuDetailsParams object with the attributes that you set initially.
         */
        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = this.skusList;
            params.skuType = this.skuType;

            return params;
        }

        /**
         * The query of SKUs.
         *
         * @param skusList A list of SKUs to get details for.
         * @return Builder instance to chain methods.
         */
        @NonNull
        public Builder setSkusList(@NonNull List skusList) {
            this.skusList = skusList;
            return this;
        }

        /**
         * The type of SKU.
         *
         * @param skuType the SKU type.
         * @return Builder instance to chain methods.
         */
        @NonNull
        public Builder setSkuType(@NonNull String skuType) {
            this.skuType = skuType;
            return this;
        }

    }
}
