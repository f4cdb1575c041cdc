/*
 * Builds a purchase from either a fresh payment result or an owned-product entry, keeping the
 * store ids, date, price and currency for receipt saving. Both constructors rebuild the request
 * item from the pass-through parameter that GalaxyRequestItem wrote as
 * paymentKey#userKey#productId. Only the payment-result constructor sets the inherited order id.
 */
package com.galvano.platform.billing.pg.galaxy.model;

import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.Map;

public class GalaxyPurchase extends APurchase
{
    private final String mPurchaseId;
    private final String mPaymentId;
    private final String mPurchaseTime;
    private final double mPrice;
    private final String mCurrencyCode;

    public GalaxyPurchase(PurchaseVo purchaseVo)
    {
        super();

        mOrderId = purchaseVo.getOrderId();
        mPurchaseId = purchaseVo.getPurchaseId();
        mPaymentId = purchaseVo.getPaymentId();
        mPurchaseTime = purchaseVo.getPurchaseDate();
        mPrice = purchaseVo.getItemPrice();
        mCurrencyCode = purchaseVo.getCurrencyCode();

        String passThroughParam = purchaseVo.getPassThroughParam();
        // Example: "pk#u1#gem100" splits into payment key pk, user key u1, product gem100. split
        // drops trailing empties, so "pk#u1#" has length 2, and a product id containing # gives
        // more than 3; both fall back to an empty request item.
        String[] splitParams = passThroughParam.split("#");
        if(splitParams.length != 3)
        {
            mRequestItem = new GalaxyRequestItem("", "", "");
        }
        else
        {
            String paymentKey = splitParams[0];
            String userKey = splitParams[1];
            String productId = splitParams[2];

            // The third constructor argument is left empty because the payload does not carry it.
            mRequestItem = new GalaxyRequestItem(userKey, productId, "");
            mRequestItem.setPaymentKey(paymentKey);
        }
    }

    public GalaxyPurchase(OwnedProductVo ownedProductVo)
    {
        super();

        mPurchaseId = ownedProductVo.getPurchaseId();
        mPaymentId = ownedProductVo.getPaymentId();
        mPurchaseTime = ownedProductVo.getPurchaseDate();
        mPrice = ownedProductVo.getItemPrice();
        mCurrencyCode = ownedProductVo.getCurrencyCode();

        String passThroughParam = ownedProductVo.getPassThroughParam();
        // Same parsing and fallback as the PurchaseVo constructor.
        String[] splitParams = passThroughParam.split("#");
        if(splitParams.length != 3)
        {
            mRequestItem = new GalaxyRequestItem("", "", "");
        }
        else
        {
            String paymentKey = splitParams[0];
            String userKey = splitParams[1];
            String productId = splitParams[2];

            mRequestItem = new GalaxyRequestItem(userKey, productId, "");
            mRequestItem.setPaymentKey(paymentKey);
        }
    }

    public String getPurchaseId()
    {
        return mPurchaseId;
    }

    @Override
    public void getSaveReceiptParams(IJoypleResultCallback<Map<String, Object>> callback)
    {
        // Adds the store fields to the shared default map and answers synchronously; product_price
        // is stored as a double.
        Map<String, Object> params = getSaveReceiptDefaultParams();
        params.put("purchase_id", mPurchaseId);
        params.put("payment_id", mPaymentId);
        params.put("purchase_date", mPurchaseTime);
        params.put("product_price", mPrice);
        params.put("currency_code", mCurrencyCode);
        callback.onResult(JoypleResult.GetSuccessResult(params));
    }
}
