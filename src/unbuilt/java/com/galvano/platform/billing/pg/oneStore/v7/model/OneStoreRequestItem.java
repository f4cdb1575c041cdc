package com.galvano.platform.billing.pg.oneStore.v7.model;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CreateResult;
import unnamed.Market;
import unnamed.MoneyType;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestItem;

/**
 * store request model class
 */
public class OneStoreRequestItem extends RequestItem {

    public OneStoreRequestItem(String userKey, PurchaseRequest request) {
        super(userKey, buildRequest(request));
    }

    private static PurchaseRequest buildRequest(PurchaseRequest request) {
        PurchaseRequestBuilder builder = PurchaseRequest.toMutableRequest(request);
        builder.packageKind = 0;
        builder.isSubscription = false;
        return builder.build();
    }

    @Override
    public String getPGDeveloperPayload() {
        // An explicitly set payload wins. Otherwise the payload is "paymentKey#userKey#productId".
        // OneStroePurchase splits it on "#", so these parts must not contain "#".
        if (!TextUtils.isEmpty(mPgDeveloperPayload)) {
            return mPgDeveloperPayload;
        }
        return new StringBuilder(getPaymentKey()).append("#").append(getUserKey()).append("#").append(getProductId()).toString();
    }

    @Override
    public MoneyType getMoneyType() {
        return MoneyType.USD;
    }

    @Override
    public CreateResult getCreateResult() {
        if (mPGItemInfo != null) {
            return new CreateResult(0, "");
        } else {
            // Creation fails with 1013 until item info has been attached.
            return new CreateResult(1013, "in-app product information is empty.");
        }
    }

    @Override
    public Market getMarket() {
        return Market.ONESTORE;
    }

    @Override
    public JSONObject toExtraJSON() {
        return null;
    }

}
