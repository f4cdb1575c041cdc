package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Listener for the result of a {@link BillingClient#querySkuDetailsAsync} operation, which
 * returns {@link SkuDetails}.
 */
public interface SkuDetailsResponseListener {

    /**
     * Called to notify that an interaction with the in-app billing service has finished.
     *
     * @param billingResult      Response Code of the request for the details call,
     *                           along with debug information.
     * @param skuDetailsList List of SKU details corresponding to the SKUs passed into your
     *                           call to {@link BillingClient#querySkuDetailsAsync}.
     */
    void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                              @Nullable List skuDetailsList);
}
