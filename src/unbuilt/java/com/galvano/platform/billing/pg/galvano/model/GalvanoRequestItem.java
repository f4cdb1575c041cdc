package com.galvano.platform.billing.pg.galvano.model;

import org.json.JSONObject;

import unnamed.CreateResult;
import unnamed.Market;
import unnamed.MoneyType;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestItem;

/**
 * joyple request model class
 */
public class GalvanoRequestItem extends RequestItem {

    public GalvanoRequestItem(String userKey, PurchaseRequest request) {
        super(userKey, buildRequest(request));
    }

    /**
     * This works on a copy of the request with packageKind forced to 0 and isSubscription forced
     * to false. Every request for this market is therefore treated as a non-subscription item.
     */
    private static PurchaseRequest buildRequest(PurchaseRequest request) {
        PurchaseRequestBuilder builder = PurchaseRequest.toMutableRequest(request);
        builder.packageKind = 0;
        builder.isSubscription = false;
        return builder.build();
    }

    @Override
    public String getPGDeveloperPayload() {
        return "";
    }

    @Override
    public MoneyType getMoneyType() {
        return MoneyType.USD;
    }

    @Override
    public CreateResult getCreateResult() {
        // This always reports code 0 with an empty message.
        return new CreateResult(0, "");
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
