package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;

/**
 * Listener for the result of a 'consume' operation. This is invoked in response to a call on
 * {@link BillingClient#consumeAsync}.
 */
public interface ConsumeResponseListener {
    /**
     * Called to notify that an interaction with the in-app billing service has finished.
     * <p>
     * It does not mean that the consume attempt was successful. Please check the response code in
     * the {@link BillingResult}.
     *
     * @param billingResult Response code of the consume attempt.
     * @param purchaseData  The PurchaseData corresponding to the consumed item.
     */
    void onConsumeResponse(@NonNull BillingResult billingResult,
                           @NonNull PurchaseData purchaseData);
}
