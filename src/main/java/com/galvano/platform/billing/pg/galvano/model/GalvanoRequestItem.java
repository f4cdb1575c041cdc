/*
 * Adapts a purchase request for this payment source. The request is copied through its builder
 * with package kind "0" and subscription off before it reaches the base class. The item then
 * reports USD, an empty developer payload, a success create result and no extra JSON.
 */
package com.galvano.platform.billing.pg.galvano.model;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONObject;

/**
 * joyple request model class
 */
public class GalvanoRequestItem extends ARequestItem {

    public GalvanoRequestItem(String userKey, PurchaseRequest request) {
        super(userKey, buildRequest(request));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static PurchaseRequest buildRequest(PurchaseRequest request) {
        return PurchaseRequest.builder(request).packageKind("0").isSubscription(false).build();
    }

    @Override
    public String getPGDeveloperPayload() {
        return "";
    }

    @Override
    public eMoneyType getMoneyType() {
        return eMoneyType.USD;
    }

    @Override
    public InAppItemResult getCreateResult() {
        return new InAppItemResult(0, "");
    }

    @Override
    public Market getMarket() {
        return Market.PG_JOYPLE;
    }

    @Override
    public JSONObject toExtraJSON() {
        return null;
    }

}
