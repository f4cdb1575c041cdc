/*
 * Pairs a payment key with its order ID, as built by BillingUtils.getLocalPayInfo from stored
 * entries.
 */
package com.galvano.platform.billing;

public class LocalPayInfo {
    private String paymentKey;
    private String orderId;

    public LocalPayInfo(String key, String id) {
        paymentKey = key;
        orderId = id;
    }

    public String getOrderId() { return orderId; }
    public String getPaymentKey() { return paymentKey; }
}
