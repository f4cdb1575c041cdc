/*
 * OneStore variant that always validates, reports money type NONE and adds no extra JSON. The
 * factory builds it with an empty name.
 */
package com.galvano.platform.billing;

import org.json.JSONObject;

class OneStoreInAppItem extends JoypleInAppItem {
    OneStoreInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
        super(userKey, itemType, productId, name, price, developerPayload);
    }

    @Override
    InAppItemResult getCreateResult() {
        return new InAppItemResult(0, "");
    }

    @Override
    MoneyType getMoneyType() {
        return MoneyType.NONE;
    }

    @Override
    JSONObject toExtraJSON() {
        return null;
    }
}
