// Stand-in for the Samsung IAP SDK (Galaxy Store): a purchase the user owns and has not consumed.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo extends ProductVo {
    private final String mPurchaseId;
    private final String mPaymentId;
    private final String mPurchaseDate;
    private final String mPassThroughParam;

    public OwnedProductVo(String itemId, double itemPrice, String purchaseId, String paymentId, String purchaseDate, String passThroughParam) {
        super(itemId, itemPrice);
        mPurchaseId = purchaseId;
        mPaymentId = paymentId;
        mPurchaseDate = purchaseDate;
        mPassThroughParam = passThroughParam;
    }

    public String getPurchaseId() { return mPurchaseId; }
    public String getPaymentId() { return mPaymentId; }
    public String getPurchaseDate() { return mPurchaseDate; }
    public String getPassThroughParam() { return mPassThroughParam; }
}
