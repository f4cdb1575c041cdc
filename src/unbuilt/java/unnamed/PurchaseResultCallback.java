/*
 * Adapts one ApiResultListener slot to one of two static GooglePurchase handlers. The mode fixed
 * at construction picks the handler, and each result is passed on together with the bound purchase
 * and the downstream callback.
 */
package unnamed;

import com.galvano.platform.billing.pg.google.model.GooglePurchase;

public final class PurchaseResultCallback implements ApiResultListener {

    /**
     * Zero routes results to GooglePurchase.a; any other value routes them to GooglePurchase.b.
     */
    public final int mode;
    public final GooglePurchase purchase;
    public final ApiResultListener callback;

    public PurchaseResultCallback(GooglePurchase purchase, ApiResultListener callback, int mode) {
        this.mode = mode;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void onResult(ApiResult result) {
        switch (mode) {
            case 0:
                GooglePurchase.a(purchase, callback, result);
                break;
            default:
                GooglePurchase.b(purchase, callback, result);
                break;
        }
    }
}
