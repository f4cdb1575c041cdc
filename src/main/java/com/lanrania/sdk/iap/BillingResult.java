package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;

/**
 * Java class containing information in response to a In-App Billing operation or an update, including status of the
 * operation.
 * <p>
 * This object is returned by the methods of {@link com.lanrania.sdk.iap.BillingClient} and also
 * received through {@link PurchasesUpdatedListener}.
 */
public final class BillingResult {
    private int responseCode;
    private String message;

    /**
     * Returns builder for BillingResult
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Response code returned in
     * {@link #getResponseCode()}
     */
    public int getResponseCode() {
        return responseCode;
    }


    /**
     * Returns whether response is successful response.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "responseCode: " + responseCode + ", message: " + message;
    }

    /**
     * Builder for {@link BillingResult}.
     */
    public static class Builder {
        private int responseCode;
        private String message;

        private Builder() {
        }

        /**
         * Creates new instance of {@link BillingResult}.
         */
        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.message = message;

            return result;
        }

        /**
         * Sets a message for the response. This can be useful for developers.
         *
         * @param message A string containing message of a response.
         */
        @NonNull
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets response code for the operation.
         *
         * @param responseCode integer representing the response code.
         */
        @NonNull
        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }
    }
}
