/*
 * Request item for Play store purchases, built from a copy of the purchase request with package
 * kind "0", and carrying the market country code. It reports the USD money type and the Google
 * market. It builds its developer payload as paymentKey#userKey#productId unless one is already
 * set, and it counts as created only once item info is attached.
 */
package com.galvano.platform.billing.pg.google.model;

import android.text.TextUtils;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONObject;

public class GoogleRequestItem extends ARequestItem {

    private final String mMarketCountryCode;

    public GoogleRequestItem(String userKey, String marketCountryCode, PurchaseRequest purchaseRequest) {
        super(userKey, GoogleRequestItem.createRequest(purchaseRequest));

        mMarketCountryCode = marketCountryCode;
    }

    private static PurchaseRequest createRequest(PurchaseRequest origin) {
        return PurchaseRequest.builder(origin).packageKind("0").build();
    }

    @Override
    public eMoneyType getMoneyType() {
        return eMoneyType.USD;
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
        // A preset payload wins. Otherwise payment key PK1, user key UK1 and product gem give
        // "PK1#UK1#gem", the form GooglePurchase splits on "#".
        if(!TextUtils.isEmpty(mPgDeveloperPayload)) {
            return mPgDeveloperPayload;
        }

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
    public InAppItemResult getCreateResult() {
        // Result code 0 with no message when item info is attached; code 5 otherwise.
        if(mPGItemInfo != null) {
            return new InAppItemResult(0, "");
        }
        return new InAppItemResult(5, "in-app product information is empty.");
    }
}
