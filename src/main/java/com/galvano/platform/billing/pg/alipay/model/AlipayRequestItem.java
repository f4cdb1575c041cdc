/*
 * Describes an Alipay purchase request. It forces the request to be non-subscription, checks the
 * name and price before a purchase starts, reports the ALIPAY market and CNY_P money type, and
 * serializes the product fields as extra JSON.
 */
package com.galvano.platform.billing.pg.alipay.model;

import android.text.TextUtils;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayRequestItem extends ARequestItem
{
    public AlipayRequestItem(String paymentKey, PurchaseRequest request)
    {
        // Rebuilds the incoming request with isSubscription set to false, so Alipay items are
        // always one-time purchases whatever the caller set.
        super(paymentKey, PurchaseRequest.builder(request).isSubscription(false).build());
    }
    
    @Override
    public InAppItemResult getCreateResult()
    {
        // Checks run in order: an empty name is reported first. Then any price below 0.01, such as
        // 0.005 or 0, gives 4001. Otherwise the result is code 0 with an empty message.
        if (TextUtils.isEmpty(getProductName()) == true)
        {
            return new InAppItemResult(4001, "ItemName is null or empty.. Alipay required itemName");
        }
        else if (getProductPrice() < 0.01)
        {
            return new InAppItemResult(4001, "Item price < 0.01 .. Alipay required price >= 0.01");
        }
        
        return new InAppItemResult(0, "");
    }

    @Override
    public Market getMarket()
    {
        return Market.ALIPAY;
    }

    @Override
    public eMoneyType getMoneyType()
    {
        return eMoneyType.CNY_P;
    }

    /**
     * money_type holds the enum's getValue() result, and product_price holds the unrounded double.
     */
    @Override
    public JSONObject toExtraJSON() throws JSONException
    {
        final JSONObject json = new JSONObject();
        json.put("product_id", getProductId());
        json.put("product_name", getProductName());
        json.put("product_price", getProductPrice());
        json.put("money_type", getMoneyType().getValue());
        
        return json;
    }

    /**
     * Returns an empty payload for this channel; no developer payload is attached to the request.
     */
    @Override
    public String getPGDeveloperPayload()
    {
        return "";
    }

}
