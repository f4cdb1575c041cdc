// Stand-in for the ONE store IAP SDK (renamed package com.lanrania): the listener of
// BillingClient.startConnection.
package com.lanrania.sdk.iap;

public interface ServiceConnectionListener {
    void onConnected(BillingResult billingResult);

    void onDisconnected();
}
