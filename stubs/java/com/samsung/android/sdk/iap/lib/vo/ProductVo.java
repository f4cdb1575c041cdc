// Stand-in for the Samsung IAP SDK (Galaxy Store): a product's details.
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo {
    private final String mItemId;
    private final double mItemPrice;

    public ProductVo(String itemId, double itemPrice) {
        mItemId = itemId;
        mItemPrice = itemPrice;
    }

    public String getItemId() { return mItemId; }
    public String getItemName() { return mItemId.replace('_', ' '); }
    public String getItemDesc() { return ""; }
    public String getCurrencyCode() { return "KRW"; }
    public String getCurrencyUnit() { return "\u20a9"; }
    public double getItemPrice() { return mItemPrice; }
    public String getItemPriceString() { return getCurrencyUnit() + String.format("%,d", (long) mItemPrice); }
    public String getItemImageUrl() { return ""; }
}
