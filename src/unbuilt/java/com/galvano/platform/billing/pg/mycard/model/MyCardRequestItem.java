/*
 * Describes a one-time ("inapp") purchase request for the MyCard gateway. The constructor hands
 * its fields to ARequestItem, and the overrides fix the market to MYCARD, the currency to USD and
 * the gateway payload to an empty string. toExtraJSON packs the id, price and name for the
 * gateway.
 */
package com.galvano.platform.billing.pg.mycard.model;

import android.text.TextUtils;

import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardRequestItem extends ARequestItem {
    public MyCardRequestItem(String productId, String name, String desc, int uriPrice, String payLoad) {
        super(productId, "inapp", name, desc, uriPrice, payLoad);
    }

    @Override
    public InAppItemResult getCreateResult() {
        // Only the name is checked: a null or empty name fails creation with -3604, and anything
        // else yields code 0.
        if (TextUtils.isEmpty(this.getName())) {
            return new InAppItemResult(-3604, "ItemName is null or empty.. MyCard required itemName");
        }

        return new InAppItemResult(0, "");
    }

    @Override
    public Market getMarket() {
        return Market.MYCARD;
    }

    @Override
    public eMoneyType getMoneyType() {
        return eMoneyType.USD;
    }

    @Override
    public String getPGDeveloperPayload() {
        return "";
    }

    @Override
    public JSONObject toExtraJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", this.getProductId());
        jsonObject.put("product_price", this.getPrice());
        jsonObject.put("product_name", this.getName());
        return jsonObject;
    }
}
