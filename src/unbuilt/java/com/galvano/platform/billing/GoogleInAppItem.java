/*
 * Google variant and the factory's fallback. It always validates, reports money type NONE, and
 * returns a null extra object that the base class replaces with an empty one.
 */
package com.galvano.platform.billing;

import org.json.JSONObject;

class GoogleInAppItem extends JoypleInAppItem {
	GoogleInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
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
