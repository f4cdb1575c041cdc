package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Listener for the updated Purchases.
 * <p>
 * The implementation of this interface is passed to the {@link BillingClient} when created.
 */
public interface PurchasesUpdatedListener {

    /**
     * Called when the item has been purchased or if there was an error.
     *
     * @param billingResult  BillingResult which wraps the result of the finished call.
     * @param purchases The list of updated purchases, it might be {@code null}
     */
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List purchases);
}
