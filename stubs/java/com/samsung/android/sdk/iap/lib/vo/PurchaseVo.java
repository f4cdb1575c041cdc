// Stand-in for the Samsung IAP SDK (Galaxy Store): a completed payment.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo extends OwnedProductVo {
    private final String mOrderId;

    public PurchaseVo(OwnedProductVo owned, String orderId) {
        super(owned.getItemId(), owned.getItemPrice(), owned.getPurchaseId(), owned.getPaymentId(), owned.getPurchaseDate(), owned.getPassThroughParam());
        mOrderId = orderId;
    }

    public String getOrderId() { return mOrderId; }
}
