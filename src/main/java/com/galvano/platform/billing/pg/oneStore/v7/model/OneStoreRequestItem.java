/*
 * Adapts a purchase request for the store. The request is rebuilt as a non-subscription with
 * package kind "0". The developer payload defaults to a '#'-joined key built from the payment key,
 * user key and product ID. The create result reports error 1013 until item info has been set.
 */
package com.galvano.platform.billing.pg.oneStore.v7.model;

import android.text.TextUtils;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONObject;

/**
 * store request model class
 */
public class OneStoreRequestItem extends ARequestItem {

    public OneStoreRequestItem(String userKey, PurchaseRequest request) {
        super(userKey, buildRequest(request));
    }

    private static PurchaseRequest buildRequest(PurchaseRequest request) {
        return PurchaseRequest.builder(request).packageKind("0").isSubscription(false).build();
    }

    @Override
    public String getPGDeveloperPayload() {
        // A payload that was set explicitly takes priority. The fallback is
        // paymentKey#userKey#productId, e.g. "P1#U9#gem_100". The purchase model splits this value
        // on '#' and reads segments 0 and 1 as the payment and user keys.
        if (!TextUtils.isEmpty(mPgDeveloperPayload)) {
            return mPgDeveloperPayload;
        }
        return new StringBuilder(getPaymentKey()).append("#").append(getUserKey()).append("#").append(getProductId()).toString();
    }

    @Override
    public eMoneyType getMoneyType() {
        return eMoneyType.USD;
    }

    @Override
    public InAppItemResult getCreateResult() {
        if (mPGItemInfo != null) {
            return new InAppItemResult(0, "");
        } else {
            return new InAppItemResult(1013, "in-app product information is empty.");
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
