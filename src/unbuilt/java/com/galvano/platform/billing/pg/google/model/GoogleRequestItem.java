package com.galvano.platform.billing.pg.google.model;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CreateResult;
import unnamed.Market;
import unnamed.MoneyType;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestItem;

public class GoogleRequestItem extends RequestItem {

    private final String mMarketCountryCode;

    public GoogleRequestItem(String userKey, String marketCountryCode, PurchaseRequest purchaseRequest) {
        super(userKey, GoogleRequestItem.createRequest(purchaseRequest));

        mMarketCountryCode = marketCountryCode;
    }

    /**
     * Every Google request is rebuilt with packageKind 0, whatever the caller set.
     */
    private static PurchaseRequest createRequest(PurchaseRequest origin) {
        PurchaseRequestBuilder builder = PurchaseRequest.toMutableRequest(origin);
        builder.packageKind = 0;
        return builder.build();
    }

    @Override
    public MoneyType getMoneyType() {
        return MoneyType.USD;
    }

    @Override
    public Market getMarket() {
        return Market.GOOGLE;
    }

    @Override
    public String getMarketCountryCode() {
        return mMarketCountryCode;
    }

    @Override
    public String getPGDeveloperPayload() {
        // An explicitly set payload takes precedence.
        if(!TextUtils.isEmpty(mPgDeveloperPayload)) {
            return mPgDeveloperPayload;
        }

        // Builds "paymentKey#userKey#productId", e.g. "P1#U9#gem100". GooglePurchase reads the
        // first two parts back when it has no request item.
        return new StringBuilder(getPaymentKey())
                .append("#")
                .append(getUserKey())
                .append("#")
                .append(getProductId())
                .toString();
    }

    @Override
    public JSONObject toExtraJSON() {
        return null;
    }

    @Override
    public CreateResult getCreateResult() {
        // Creation succeeds (code 0) only once item info has been set; otherwise it returns code
        // 5.
        if(mPGItemInfo != null) {
            return new CreateResult(0, "");
        }
        return new CreateResult(5, "in-app product information is empty.");
    }
}
