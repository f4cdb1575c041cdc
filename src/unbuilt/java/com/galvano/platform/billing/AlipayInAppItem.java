/*
 * Alipay variant that fails validation without a name or a positive price. Its extra JSON carries
 * id, name, price and the CNY_P money code.
 */
package com.galvano.platform.billing;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayInAppItem extends JoypleInAppItem {
	AlipayInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
		// The itemType argument is ignored, so every Alipay item is created as "inapp".
		super(userKey, "inapp", productId, name, price, developerPayload);
	}

	@Override
	InAppItemResult getCreateResult() {
		if(TextUtils.isEmpty(getName())) {
			return new InAppItemResult(4000, "ItemName is null or empty.. Alipay required itemName");
		}
		else if(getPrice() < 0.01)
		{
			// Price is an int, so this check rejects 0 and negatives: price 0 returns response
			// 4000, while price 1 passes.
			return new InAppItemResult(4000, "Item price < 0.01 .. Alipay required price >= 0.01");
		}
		else {
			return new InAppItemResult(0, "");
		}
	}

	@Override
	MoneyType getMoneyType() {
		return MoneyType.CNY_P;
	}

	@Override
	JSONObject toExtraJSON() throws JSONException {
		JSONObject extraJsonObjInfo = new JSONObject();
		extraJsonObjInfo.put(INAPP_ITEM_ID, getProductId());
		extraJsonObjInfo.put(INAPP_ITEM_NAME, getName());
		extraJsonObjInfo.put(INAPP_ITEM_PRICE, getPrice());

		MoneyType moneyType = getMoneyType();
		// Writes the numeric code 5 from CNY_P, not the enum name.
		extraJsonObjInfo.put(INAPP_ITEM_MONEY_TYPE, moneyType.getValue());

		return extraJsonObjInfo;
	}
}
