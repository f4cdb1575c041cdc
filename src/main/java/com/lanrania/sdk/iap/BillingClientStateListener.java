package com.lanrania.sdk.iap;

import androidx.annotation.NonNull;

/**
 * Listener to the updates that happen when Billing client is connected or disconnected.
 */
public interface BillingClientStateListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param billingResult The BillingResult which wraps the result of start connecting to Billing.
     */
    void onSetupFinished(@NonNull BillingResult billingResult);

    /**
     * Called to notify that connection to Billing is lost locally. It does not remove the
     * connection itself - this method is to inform that the connection must be re-established.
     */
    void onServiceDisconnected();
}
