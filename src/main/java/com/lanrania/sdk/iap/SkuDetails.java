/*
 * Holds one SKU's details as raw JSON text, parsed once into a JSONObject at construction;
 * equality, hashing and the string form all use only the raw text. The nested SkuDetailsResult
 * pairs a BillingResult with a list of details that may be null.
 */
package com.lanrania.sdk.iap;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value object that represents SKU details corresponding to a SKU stored in the store's system.
 */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject jsonObject;

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * Parsing happens here, so text that is not a JSON object fails construction with
     * JSONException rather than later.
     */
    public SkuDetails(String skuDetailsJson) throws JSONException {
        originalJson = skuDetailsJson;
        jsonObject = new JSONObject(originalJson);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) return false;

        SkuDetails that = (SkuDetails) object;
        // This compares raw text, so JSON with the same content but different spacing or key order
        // is unequal.
        return TextUtils.equals(originalJson, that.originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return originalJson;
    }

    /**
     * Includes {@link BillingResult} and the {@link List} of
     * {@link SkuDetails} that the client requested.
     */
    public static class SkuDetailsResult {

        private final BillingResult billingResult;

        @Nullable
        private final List skuDetailsList;

        public BillingResult getBillingResult() {
            return billingResult;
        }

        @Nullable
        public List getSkuDetailsList() {
            return skuDetailsList;
        }

        /**
         * The list is kept by reference, not copied.
         */
        public SkuDetailsResult(BillingResult billingResult, @Nullable List list) {
            this.billingResult = billingResult;
            this.skuDetailsList = list;
        }
    }
}
