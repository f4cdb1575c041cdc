/*
 * Copies the product id, item type and raw JSON from a purchase. The purchase is type 2 when its
 * product id contains ".rew", otherwise type 1.
 */
package unnamed;

import com.galvano.platform.billing.pg.google.model.GooglePurchase;

public final class PurchaseRecord {
    public int purchaseType;
    public final String productId;
    public final String itemType;
    public final String originalJson;

    public PurchaseRecord(GooglePurchase purchase) {
        this.purchaseType = 1;
        // For example "coins.rew.5" gives 2, while "coins.pack" keeps 1.
        if (purchase.getProductId().contains(".rew")) {
            this.purchaseType = 2;
        }
        this.productId = purchase.getProductId();
        this.itemType = purchase.getItemType();
        this.originalJson = purchase.getOriginalJsonStr();
    }
}
