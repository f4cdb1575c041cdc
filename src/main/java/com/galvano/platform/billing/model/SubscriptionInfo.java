/*
 * Read-only wrapper over a subscription JSON object. Every getter reads its key from the stored
 * object on each call, with no parsing up front, so a missing key yields 0 for numbers and "" for
 * strings. toString lists the same fields for logging.
 */
package com.galvano.platform.billing.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SubscriptionInfo {
    private final JSONObject mRawData;

    /**
     * Keeps the caller's object, so later edits to it change what the getters return.
     */
    public SubscriptionInfo(JSONObject jsonObject) {
        mRawData = jsonObject;
    }

    public int getBillingType() {
        return mRawData.optInt("billing_type");
    }

    /**
     * Read from expires_time_ms; returns 0 when the key is missing or not numeric.
     */
    public long getExpirestime() {
        return mRawData.optLong("expires_time_ms");
    }

    /**
     * An int flag read from is_trial rather than a boolean; it is 0 when absent.
     */
    public int getIsTrial() {
        return mRawData.optInt("is_trial");
    }

    public String getOriginalPaymentKey() {
        return mRawData.optString("original_payment_key");
    }

    public String getPaymentKey() {
        return mRawData.optString("payment_key");
    }

    public String getProductId() {
        return mRawData.optString("product_id");
    }

    public long getPurchaseTime() {
        return mRawData.optLong("purchase_time_ms");
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    @NonNull
    @Override
    public String toString() {
        return "SubscriptionInfo {\n" +
                "product_id = " + getProductId() + '\n' +
                "payment_key = " + getPaymentKey() + '\n' +
                "original_payment_key = " + getOriginalPaymentKey() + '\n' +
                "billing_type = " + getBillingType() + '\n' +
                "purchase_time_ms = " + getPurchaseTime() + '\n' +
                "expires_time_ms = " + getExpirestime() + '\n' +
                "is_trial = " + getIsTrial() + '\n';
    }
}
