// Stand-in for the ONE store IAP SDK (renamed package com.lanrania): the listener of
// BillingClient.queryPurchasesAsync, answered with the purchases not yet consumed.
package com.lanrania.sdk.iap;

import java.util.List;

public interface PurchaseHistoryListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List purchases);
}
