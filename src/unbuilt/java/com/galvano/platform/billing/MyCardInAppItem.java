/*
 * MyCard variant that requires a non-empty name. Its extra JSON carries id, price and name, with
 * no money type key.
 */
package com.galvano.platform.billing;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyCardInAppItem extends JoypleInAppItem {
	
	MyCardInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
		// itemType is replaced by "inapp" for every MyCard item.
		super(userKey, "inapp", productId, name,	price, developerPayload);
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvano.platform.billing.JoypleInAppItem#getCreateResult()
	 */
	@Override
	InAppItemResult getCreateResult() {
		// TextUtils.isEmpty treats null and "" alike, so both fail with response 4000; the price
		// is not checked here.
		if(TextUtils.isEmpty(getName())) {
			return new InAppItemResult(4000, "ItemName is null or empty.. MyCard required itemName");
		}
		else {
			return new InAppItemResult(0, "");
		}
	}
	
	@Override
	MoneyType getMoneyType() {
		return MoneyType.NONE;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.galvano.platform.billing.JoypleInAppItem#toExtraJSON()
	 */
	@Override
	JSONObject toExtraJSON() throws JSONException {
		// getMoneyType is not consulted here, so no money_type key is written.
		JSONObject extraJsonObjInfo = new JSONObject();
		
		extraJsonObjInfo.put(INAPP_ITEM_ID, getProductId());
		extraJsonObjInfo.put(INAPP_ITEM_PRICE, getPrice());
		extraJsonObjInfo.put(INAPP_ITEM_NAME, getName());
		
		return extraJsonObjInfo;
	}

}
