/*
 * Carries what a restore call needs: payment keys and external purchases, both replaceable through
 * setters. getInfoJson packs them into one JSON object.
 */
package com.galvano.platform.billing.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreItemInfo {
    private List<ExternalPurchase> mExternalPurchases = new ArrayList<>();
    private List<String> mPaymentKeys = new ArrayList<>();

    public RestoreItemInfo() {

    }

    public List<ExternalPurchase> getExternalPurchases() {
        return mExternalPurchases;
    }

    /**
     * Keys are joined with commas and the trailing comma is cut off, so ["a","b"] gives "a,b" and
     * an empty list gives "". Each external purchase contributes its getInfoJson to the
     * external_purchase array.
     */
    public JSONObject getInfoJson() {
        JSONObject infoJson = new JSONObject();

        try {
            String sRestoreKeys = "";

            StringBuilder keyBuilder = new StringBuilder();
            for (String paymentKey : mPaymentKeys) {
                keyBuilder.append(paymentKey);
                keyBuilder.append(",");
            }

            if (mPaymentKeys.size() > 0)
                sRestoreKeys = keyBuilder.substring(0, keyBuilder.length() - 1);

            infoJson.put("restore_keys", sRestoreKeys);

            JSONArray externalPurchaseArray = new JSONArray();
            for (ExternalPurchase purchases : mExternalPurchases) {
                externalPurchaseArray.put(purchases.getInfoJson());
            }

            infoJson.put("external_purchase", externalPurchaseArray);
        } catch (JSONException e) {
        }

        return infoJson;
    }

    public List<String> getPaymentKeys() {
        return mPaymentKeys;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in getInfoJson.
     */
    public void setExternalPurchase(List<ExternalPurchase> purchaseList) {
        mExternalPurchases = purchaseList;
    }

    public void setPaymentKeys(List<String> paymentKeys) {
        mPaymentKeys = paymentKeys;
    }

}
