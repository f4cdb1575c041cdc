/*
 * Request item for this store: it is never a subscription, always priced in USD, carries no extra
 * JSON, and encodes payment key, user key and product id into the developer payload that
 * GalaxyPurchase parses back.
 */
package com.galvano.platform.billing.pg.galaxy.model;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONObject;

public class GalaxyRequestItem extends ARequestItem
{
    public GalaxyRequestItem(String userKey, String productId, String externalCserk)
    {
        this(userKey, new PurchaseRequest(productId, "", "", 0, false, externalCserk, "", "", false));
    }

    public GalaxyRequestItem(String userKey, PurchaseRequest request)
    {
        // The builder copy sets isSubscription false whatever the incoming request says.
        super(userKey, PurchaseRequest.builder(request).isSubscription(false).build());
    }

    @Override
    public String getPGDeveloperPayload()
    {
        // Joined with #, so a part containing # breaks the three-way split on return.
        return getPaymentKey() + "#" + getUserKey() + "#" + getProductId();
    }

    @Override
    public eMoneyType getMoneyType()
    {
        return eMoneyType.USD;
    }

    @Override
    public JSONObject toExtraJSON()
    {
        return null;
    }

    @Override
    public InAppItemResult getCreateResult()
    {
        // Code 0 means the inherited item info is present; code 5 reports it missing.
        if(mPGItemInfo != null)
        {
            return new InAppItemResult(0, "");
        }
        else
        {
            return new InAppItemResult(5, "in-app product information is empty.");
        }
    }

    @Override
    public Market getMarket()
    {
        return Market.GALAXY;
    }
}
