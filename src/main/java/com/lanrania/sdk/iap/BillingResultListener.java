package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;

/**
 * Interface that wraps response of the Client against set {@link BillingResult}.
 * <p>
 * This is used in response to {@link BillingClient#showManageSubscriptions}.
 */

/**
 * @hide
 */
public interface BillingResultListener {
    /**
     * Called to notify that an interaction with the in-app billing service has finished.
     *
     * @param billingResult Context of the finished operation.
     */
    void onResponse(@NonNull BillingResult billingResult);

}
